/*
 * Immutable value pairing a level number with its CellState status and a reward flag.
 */
package app.crossword

data class LevelRecord(
    val level: Int,
    val levelStatus: CellState,
    val reward: Boolean
)
