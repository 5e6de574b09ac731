package DrariZo

/** Reward settings from the server config; a zero field means the caller's own default. */
data class AppSettings(
    val rewardScale: Int = 0,
    val firstStartReward: Int = 0,
    val baseReward: Int = 0,
    val rewardLimit: Int = 0,
    val amounts: List<Int>? = null
)
