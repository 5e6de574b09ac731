package app.wallet

data class WithdrawCondition(
    val flag : String?,
    val viewCount : Int,
    val needViewCount : Int,
    val loginDay : Int,
    val needLoginDays : Int,
    val canWithDraw : Boolean,
)
