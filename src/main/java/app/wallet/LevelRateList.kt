package app.wallet

data class LevelRateList(
    val list: List<LevelRate>
)
