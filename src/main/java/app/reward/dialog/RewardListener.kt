/*
 * A single-method callback; as a fun interface, a Kotlin lambda can implement it.
 */
package app.reward.dialog

fun interface RewardListener {
    fun onReward()
}
