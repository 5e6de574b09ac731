package app.wallet

data class WithdrawCondition(
    val flag : String?,
    val viewCount : Int,
    val needViewCount : Int,
    val loginDay : Int,
    val needLoginDays : Int,
    val canWithDraw : Boolean,
) {
    /** The names the withdraw page reads: the tier's flag, the ad views and login days it needs. */
    val withdrawFlag: String? get() = flag
    val adViewCount: Int get() = needViewCount
    val loginDays: Int get() = needLoginDays
}
