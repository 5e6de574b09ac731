/*
 * Waits one second, then shows the ad in the fragment's layout on the current activity, wired to
 * AdInterstitialCallback; with no current activity nothing is shown.
 */
package app.reward

import DrariZo.ActivityTracker
import BelteRix.AdDisplay
import kotlinx.coroutines.delay

suspend fun showAdAfterDelay(
    adFlyweight: AdDisplay,
    fragment: RewardDialogFragment2,
    slotId: Int
) {
    delay(1000)
    ActivityTracker.getInstanceHolder().currentActivity?.let {
        adFlyweight.show2(it, fragment.binding.layout, AdInterstitialCallback(fragment, it, slotId))
    }
}
