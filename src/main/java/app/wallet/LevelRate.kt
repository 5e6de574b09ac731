package app.wallet

data class LevelRate(
    val level: Int,
    val cnt: Int,
    val rate: String,
    val label: String? = null
) {
    /** The count of rewarded videos this level needs (the withdraw dialog's name for cnt). */
    val count: Int get() = cnt
}
