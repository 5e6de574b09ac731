package DrariZo

/** Settings from the server config (progress, reward scale and amounts); the defaults until a config carries them, a zero reward field meaning the caller's own default. */
data class AppSettings(
    val current: Int = 0,
    val total: Int = 1,
    val rewardScale: Int = 0,
    val firstStartReward: Int = 0,
    val baseReward: Int = 0,
    val rewardLimit: Int = 0,
    val amounts: List<Int>? = null
)
