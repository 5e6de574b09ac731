package app.wallet

import app.ads.AdPresenter.AdDisplay
import app.ads2.AdLoadCallback
import app.events.EventReporter
import app.brivelin.EventLogger
import app.text.StringDecoder as Strings
import app.info.ToastUtil

class DialogAdListener(private val fragment: WithdrawFragment) : AdLoadCallback {
    override fun onAdLoaded(adFlyweight: AdDisplay) {
        EventReporter.tracker.logView(Strings.decode("", ""))
        val activity = fragment.requireActivity()
        val frameLayout = fragment.binding.adContainer
        adFlyweight.show2(activity, frameLayout, WithdrawAdCallback(fragment))
    }

    override fun onAdFailed() {
        EventReporter.tracker.logView(Strings.decode("", ""))
        fragment.notifyHostCancel()
        EventLogger.logError("", "", ToastUtil.instance)
    }
}
