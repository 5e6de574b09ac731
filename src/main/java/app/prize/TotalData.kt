package app.prize

data class TotalData(
    var coins: Int = 0,
    var gems: Int = 0
)
