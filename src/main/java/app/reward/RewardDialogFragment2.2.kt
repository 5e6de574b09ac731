package app.reward

import BelteRix.AdDisplay
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.events.EventReporter as Analytics
import app.brivelin.EventLogger
import app.brivelin.Errors
import app.text.StringDecoder as Strings
import androidx.lifecycle.lifecycleScope
import com.app.mobile.ui.core.getEventPrefix
import kotlinx.coroutines.launch

class RewardDialogFragment2 {

    class RewardAdLoadCallback(val slot: Int, val fragment: RewardDialogFragment) :
        AdLoadCallback {
        override fun onAdLoaded(adFlyweight: AdDisplay) {
            Analytics.logEvent("${getEventPrefix()}${Strings.decode("", "")}")
            AdSlotManager.getInstance().refreshAd(slot)
            fragment.lifecycleScope.launch {
                AdLoadDelayCoroutine(
                    adFlyweight, fragment, slot
                )
            }
        }

        override fun onAdFailed() {
            RewardDialogFragment.dialogOf(fragment).dismissAllowingStateLoss()
            EventLogger.log("", "", Errors)
            RewardDialogFragment.bindingOf(fragment).button.isClickable = true
        }

    }


}
