/*
 * Collects a Boolean flow and, on each true value, sets the host activity's status bar color to
 * -1; false values change nothing.
 */
package app.wallet

import kotlinx.coroutines.flow.FlowCollector

class RewardToastCollector(private val fragment: RewardDialogFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            app.screen.ScreenHelper.setStatusBarColor(
                fragment.requireActivity(),
                -1
            )
        }
    }
}
