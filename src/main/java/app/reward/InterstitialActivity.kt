/*
 * Shows a screen with a progress ratio and a spinner dialog, requests an interstitial ad after a
 * one-second pause, and requests a banner ad straight away; the close and skip buttons both end
 * the activity. setupContent drives the flow: it fills the views, shows the dialog, then starts
 * both ad requests through AdSlotManager with lifecycleScope. The interstitial callbacks are
 * responsible for dismissing the dialog, so it goes away whether the ad loads or fails. On
 * destroy, two tasks are scheduled through the service registry.
 */
package app.reward

import BelteRix.AdDisplay
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import DrariZo.AppConfigManager
import DrariZo.BaseActivity
import DrariZo.ResourceViewModel
import app.databinding.InterstitialBinding
import EvreVio.SpinnerDialogFragment
import app.events.EventReporter as Analytics
import app.info.setVisible
import app.screen.setVisibleState
import app.service.ServiceLocator as ServiceRegistry
import app.service.EventBus as TaskScheduler
import app.text.decodeXor
import app.wallet.WalletPlaceholder
import com.app.mobile.ui.core.R

import android.view.View

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InterstitialActivity : BaseActivity() {

    override fun getScreenName(): String =
        "".decodeXor("")

    override fun getScreenConfig() = screenConfig

    @get:JvmName("screenConfigValue") val screenConfig: ResourceViewModel by viewModels()

    override fun getViewBinding() = viewBinding

    @get:JvmName("viewBindingValue") val viewBinding: InterstitialBinding by lazy {
        InterstitialBinding.inflate(layoutInflater)
    }

    val loadingDialog: SpinnerDialogFragment by lazy {
        SpinnerDialogFragment()
    }

    override fun setupContent() {
        setVisibleState(true)

        // The text is progress divided by total as a Float, so progress 3 and total 4 give "0.75";
        // a total of 0 yields "Infinity" or "NaN" rather than an exception.
        viewBinding.counterText.text = run {
            val config = AppConfigManager.instance
            "${(config.getSettingsOrDefault().progress.toFloat() / config.getSettingsOrDefault().total)}"
        }

        viewBinding.closeButton.setOnClickListener { onCloseClicked(it) }
        viewBinding.skipButton.setOnClickListener { onSkipClicked(it) }
        viewBinding.progressView.start()

        loadingDialog.show(supportFragmentManager,
            "".decodeXor(""))

        // Give the loading dialog a moment before requesting the full-screen ad
        lifecycleScope.launch {
            // The coroutine runs in lifecycleScope, so if the activity is destroyed within this
            // second it is cancelled and no interstitial is requested.
            delay(timeMillis = 1000)
            loadInterstitialAd()
        }

        loadBannerAd()
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun onSkipClicked(view: View) {
        finish()
    }

    private fun loadInterstitialAd() {
        AdSlotManager.getInstance()
            .loadAd(
                1020,
                callback = object : AdLoadCallback {
                    override fun onAdLoaded(adFlyweight: AdDisplay) {
                        // Dismissing here and in onAdFailed keeps the spinner from staying up
                        // whichever way the request ends; the state-loss variant avoids an
                        // exception if the activity state has already been saved.
                        adFlyweight.show(this@InterstitialActivity, viewBinding.interstitialContainer, null)
                        loadingDialog.dismissAllowingStateLoss()
                    }

                    override fun onAdFailed() {
                        loadingDialog.dismissAllowingStateLoss()
                    }
                },
                scope = lifecycleScope
            )
    }

    fun loadBannerAd() {
        Analytics.instance.logEvent(getScreenName() + "".decodeXor(""))

        AdSlotManager.getInstance()
            .loadAd(
                1040,
                adWidth = resources.getDimension(R.dimen.banner_ad_size).toInt(),
                adHeight = 0,
                object : AdLoadCallback {
                    override fun onAdLoaded(adFlyweight: AdDisplay) {
                        // The banner container is made visible only once an ad has loaded; on
                        // failure it is left as it was.
                        viewBinding.bannerContainer.setVisible()
                        adFlyweight.show(this@InterstitialActivity, viewBinding.bannerContainer, null)
                    }

                    override fun onAdFailed() = Unit
                },
                lifecycleScope
            )
    }

    override fun onDestroy() {
        super.onDestroy()

        val registry = ServiceRegistry

        val placeholderTask = UnusedPlaceholder()
        // Each task is scheduled under its class name with a zero delay, after super.onDestroy has
        // run.
        registry.get(TaskScheduler::class.java)
            .schedule(UnusedPlaceholder::class.java.name, placeholderTask, 0L)

        val walletTask = WalletPlaceholder()
        registry.get(TaskScheduler::class.java)
            .schedule(WalletPlaceholder::class.java.name, walletTask, 0L)
    }
}
