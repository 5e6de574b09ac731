package app.reward

import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import DrariZo.BaseActivity
import DrariZo.ResourceViewModel
import PreviewBindings.ActivityCallback
import app.preload.AdPreloader
import app.screen.ScreenHelper
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.envcheck.AdPolicy
import app.errors.ApiError
import app.events.EventReporter
import app.text.StringDecoder
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

class AdPromptActivity : BaseActivity() {

    private val viewModel: ResourceViewModel by viewModels()
    override fun getScreenConfig() = viewModel
    override fun getScreenName() = getEventName()

    fun getEventName(): String = StringDecoder.decode("", "")
    private val binding: ActivityCallback by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ActivityCallback.inflate(layoutInflater) }
    override fun getViewBinding() = binding

    override fun setupContent() {
        ScreenHelper.setStatusBar(this, -1, true)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) { // 拦截返回按钮
            override fun handleOnBackPressed() {
                // 拦截返回按钮
            }
        })

        AdPreloader.getInstance().preload()

        // The ad is only requested on a device that is neither an emulator nor rooted
        if (!AdPolicy.isEmulator()) {
            AdPreloader.getInstance().preload()
            if (!AdPolicy.isRooted()) {
                EventReporter.logAdRequest(getEventName() + StringDecoder.decode("", ""))
                AdSlotManager.getInstance().loadAd(1012, callback = object : AdLoadCallback {
                    override fun onAdLoaded(adFlyweight: AdDisplay) {
                        EventReporter.logAdLoad(getEventName() + StringDecoder.decode("", ""))
                        AdSlotManager.getInstance().destroyAd(1020)

                        lifecycleScope.launch {
                            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                                adFlyweight.show2(this@AdPromptActivity, getViewBinding().layout, object : AdShowListener {
                                    override fun onAdShown() {
                                        EventReporter.logAdShown(getEventName() + StringDecoder.decode("", ""))
                                    }

                                    override fun onAdShowError(adError: ApiError) {
                                        EventReporter.logAdShowResult(getEventName() + StringDecoder.decode("", ""))
                                        finishWithResult()
                                    }

                                    override fun onAdClosed() {
                                        EventReporter.logAdShowResult(getEventName() + StringDecoder.decode("", ""))
                                    }

                                    override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                                        NullCheckHelper.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
                                        EventReporter.logAdReported(getEventName() + StringDecoder.decode("", ""))
                                        finishWithResult()
                                    }
                                })
                            }
                        }
                    }

                    override fun onAdFailed() {
                        EventReporter.logAdLoad(getEventName() + StringDecoder.decode("", ""))
                        finishWithResult()
                    }
                }, scope = lifecycleScope)
                return
            }
        }
        finishWithResult()
    }

    private fun finishWithResult() {
        setResult(1012)
        finish()
    }
}
