package DrariZo

/** Settings from the server config (progress, reward scale and amounts); the defaults until a config carries them, a zero reward field meaning the caller's own default. */
data class AppSettings(
    val current: Int = 0,
    val total: Int = 1,
    val rewardScale: Int = 0,
    val firstStartReward: Int = 0,
    val baseReward: Int = 0,
    val rewardLimit: Int = 0,
    val amounts: List<Int>? = null,
    // the reward dialogs' amounts (in cents of a coin) and the divisors that turn them into what they show
    val amount: Int = 0,
    val reward: Int = 0,
    val rewardAmount: Int = 0,
    val noviceReward: Int = 0,
    val rewardCent: Int = 0,
    val rewardCoinCent: Int = 1,
    val coinValue: Int = 0,
    val value: Int = 0,
    val loadingValue: Int = 0,
    val progress: Int = 0,
    val progressTarget: Int = 0,
    val stayHoldTime: Int = 0,
    val shownCount: Int = 0,
    val totalCount: Int = 1,
    val divisor: Int = 100,
    val ratio: Int = 100,
    val exchangeRate: Int = 100
)
