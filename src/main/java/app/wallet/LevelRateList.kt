/*
 * Wraps a list of level rates, exposed under two names.
 */
package app.wallet

data class LevelRateList(
    val list: List<LevelRate>
) {
    val rates: List<LevelRate> get() = list
}
