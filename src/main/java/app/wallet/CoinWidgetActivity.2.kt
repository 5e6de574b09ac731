package app.wallet

import BelteRix.AdDisplay
import app.ads2.AdLoadCallback
import app.events.EventReporter
import app.info.ToastUtil
import app.brivelin.EventLogger
import app.text.StringDecoder

class CoinWidgetActivity {

    class ActivityAdLoadCallback(private val activity: CoinWidgetActivity) : AdLoadCallback {
        override fun onAdLoaded(adFlyweight: AdDisplay) {
            EventReporter.report(StringDecoder.decode("", ""))

            // Show the loaded ad inside the activity's container view
            adFlyweight.show(activity, activity.viewBinding.adContainer, RewardAdListener(activity))
        }

        override fun onAdFailed() {
            EventReporter.report(StringDecoder.decode("", ""))

            activity.dismissInputDialog()
            EventLogger.log("", "", ToastUtil)
        }
    }

}
