package app.prize

data class Balance(
    var count: Int = 8,
    var money: Int = 128,
)
