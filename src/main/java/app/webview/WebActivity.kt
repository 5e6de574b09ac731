/*
 * Hosts a web page in a fragment under a title bar and, depending on intent flags and an ad
 * policy, loads ads into the layout's ad view. The companion launcher packs the URL, title,
 * title-fixed flag, a boolean and an optional byte array into intent extras. setupContent and the
 * lazy title fields read those extras back. The fragment reports page events through the
 * WebPageListener callbacks, which update the title and close the input dialog when loading ends.
 * Ad loads run in lifecycleScope, and the ad view is paused and reloaded with the activity.
 */
package app.webview

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.ad.view.IdleAdLayout as AdView
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import DrariZo.BaseActivity
import DrariZo.ResourceViewModel
import app.databinding.WebViewBinding
import app.errors.ApiError
import app.events.EventReporter
import app.log.Logger
import app.webview.AgentWebFragment as WebFragment
import app.envcheck.AdPolicy
import app.screen.ScreenHelper
import app.preload.AdPreloader
import app.text.StringDecoder
import app.info.ToastUtil
import com.app.mobile.ui.core.R
import kotlin.jvm.JvmStatic

class WebActivity : BaseActivity(), WebPageListener {
    override fun getScreenName() = eventPrefix

    val eventPrefix: String
        get() = StringDecoder.decode("", "")
    override fun getScreenConfig(): ResourceViewModel = viewModel
    private val viewModel: ResourceViewModel by viewModels()
    private var webFragment : WebFragment? = null
    /**
     * getViewBinding returns this same lazy instance, so the base class and setupContent work on
     * one inflated layout.
     */
    val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WebViewBinding.inflate(this.layoutInflater) }
    /**
     * Read once from the launching intent on first access; a missing extra gives an empty title
     * through orEmpty.
     */
    private val titleText by lazy{intent.getStringExtra( StringDecoder.decode("", "")).orEmpty()} //页面标题
    /**
     * Defaults to false when the extra is absent, and in that case the title follows the page
     * through onTitleChanged.
     */
    private val titleFixed by lazy{intent.getBooleanExtra( StringDecoder.decode("", ""), false)} //标题是否固定
    override fun getViewBinding(): WebViewBinding = binding

    override fun setupContent() {
        // The dialog opened here stays up until the fragment reports onPageFinished.
        showInputDialog(StringDecoder.decode("", ""),)
        // Pushes the title bar down by the status bar height so it sits below the status bar.
        val p = binding.titleBar.layoutParams as ConstraintLayout.LayoutParams
        p.setMargins(0, ScreenHelper.getStatusBarHeight(this), 0, 0)
        ScreenHelper.setStatusBar(this, Color.WHITE, true)
        binding.titleBar.setupToolbar()
        // A fixed title is set only once here, and onTitleChanged then ignores titles coming from
        // the page.
        if (isTitleFixed()) {
            binding.titleBar.setTitle(getPageTitle())

        }
        // A missing URL becomes an empty string, a missing download type becomes 0, and the byte
        // array may be null.
        val loadUrl = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
        val downloadType = intent.getIntExtra( StringDecoder.decode("", ""), 0)
        val uploadFileUris = intent.getByteArrayExtra( StringDecoder.decode("", ""))
        webFragment = WebFragment.create(loadUrl, downloadType, uploadFileUris)
        // The listener is registered before the fragment is added, so callbacks from the first
        // load reach this activity.
        webFragment?.setPageListener(this)
        // commitAllowingStateLoss lets the add go through even after state has been saved, though
        // the transaction may then be lost on restore.
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, webFragment!!,).commitAllowingStateLoss()
        Logger.log(StringDecoder.decode("", "") + binding.titleBar.getBackground())
        // When this flag is set, slot 1020 is loaded and shown in the ad view without a show
        // listener, and a failed load does nothing.
        if(getIntent().getBooleanExtra(StringDecoder.decode("", ""), false))
            AdSlotManager.getInstance().loadAd(1020, callback = object : AdLoadCallback {
                override fun onAdLoaded(adFlyweight: AdDisplay) {
                    adFlyweight.show2(this@WebActivity, binding.adView, null)
                }

                override fun onAdFailed() {
                }
            }, scope = lifecycleScope)

        // 加载广告
        AdPreloader.getInstance().preload()
        // showAdOrFallback runs only when the policy is enabled, nothing is preloaded yet, and the
        // daily limit has not been reached.
        if (AdPolicy.isEnabled()) {
            AdPreloader.getInstance().preload()
            if (!AdPolicy.isPreloaded()) {
                AdPreloader.getInstance().preload()
                if (!AdPolicy.isDailyLimitReached()) {
                    showAdOrFallback()
                }
            }
        }


    }

    override fun onTitleChanged(title: String?) {
        if(!isTitleFixed()) {
            binding.titleBar.setTitle(title)
        }
    }

    override fun onPageFinished(url: String?) {
        dismissInputDialog()
    }

    override fun onPageStarted(url: String?) {

    }

    override fun onError(e: Exception) {
        Logger.logError(e)
    }

    override fun isTrackingEnabled() = false

    fun getPageTitle(): String {
        return  titleText
    }

    fun isTitleFixed(): Boolean {
        return  titleFixed
    }

    /**
     * Each ad stage is reported under eventPrefix plus its own suffix. An open event is logged
     * before the request and again on load or failure.
     */
    fun showAdOrFallback() {
        EventReporter.logOpen(eventPrefix + StringDecoder.decode("", ""))
        AdSlotManager.getInstance().loadAd(1020, callback = object : AdLoadCallback {
            override fun onAdLoaded(adFlyweight: AdDisplay) {
                EventReporter.logOpen(eventPrefix + StringDecoder.decode("", ""))
                // The slot is refreshed before the loaded ad is shown in the ad view.
                AdSlotManager.getInstance().refreshAd(1020)
                adFlyweight.show2(this@WebActivity, binding.adView, object : AdShowListener {
                    override fun onAdShown() {
                        EventReporter.logShow(eventPrefix + StringDecoder.decode("", ""))
                    }
                    override fun onAdClosed() {
                        EventReporter.logClose(eventPrefix + StringDecoder.decode("", ""))
                    }
                    override fun onAdShowError(adError: ApiError) {
                        EventReporter.logFailure(eventPrefix + StringDecoder.decode("", ""))
                    }
                    override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                        EventReporter.logReport(eventPrefix + StringDecoder.decode("", ""))

                    }
                })
            }

            override fun onAdFailed() {
                EventReporter.logOpen(eventPrefix + StringDecoder.decode("", ""))
            }
        }, scope = lifecycleScope)
    }



    /**
     * Returns the ad view rather than the web fragment, so the pause and resume handling below
     * acts on the ad.
     */
    fun getWebView(): AdView? {
        return  binding.adView
    }

    override fun onBackPressed() {
        if (webFragment == null || !webFragment!!.isAgentWebReady()) {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        getWebView()?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after setupContent.
        getWebView()?.loadPage(StringDecoder.decode("", ""))
    }

    companion object Launcher {
        /**
         * Only the context and URL are forwarded, so all the other launch options keep their
         * defaults.
         */
        fun start(context: Context, url: String) = launch(context, url)

        @JvmStatic
        fun launch(
            context: Context,
            url: String,
            needInternal:Boolean = false,
            byteArray: ByteArray? = null,
            title: String = "",
            titleFixed: Boolean = false

            ) {
            // These extras are read back in setupContent and in the lazy titleText and titleFixed
            // fields.
            val intent = Intent(context, WebActivity::class.java).apply {
                putExtra( StringDecoder.decode("", "") , url)
                putExtra( StringDecoder.decode("", ""), title)
                putExtra(StringDecoder.decode("", ""), needInternal)
                putExtra( StringDecoder.decode("", ""), byteArray)
                putExtra( StringDecoder.decode("", ""), titleFixed)
            }
            context.startActivity(intent)
        }
    }
}
