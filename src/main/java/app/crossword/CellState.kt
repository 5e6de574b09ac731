package app.crossword

/** A level cell's state in the crossword's level strip. */
enum class CellState { ANSWERED, CURRENT, UNANSWERED }
