package app.crossword

data class LevelRecord(
    val levelInt: Int,
    val levelStatus: CellState,
    val reward: Boolean
)
