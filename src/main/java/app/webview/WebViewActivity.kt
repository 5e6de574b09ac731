/*
 * Hosts a web page inside an activity. setupContent places the toolbar below the status bar,
 * builds a WebFragment from intent extras, adds it to fragment_container, and can request an ad
 * into adContainer. The activity registers itself as the fragment's page listener: a finished page
 * hides the dialog shown at setup, title changes update the toolbar, and errors go to Logger. Back
 * presses go to the fragment first. The companion's createIntent builds the launching intent, and
 * launch, startActivity and Launcher all reach it.
 */
package app.webview

import app.text.StringDecoder
import app.webview.AgentWebFragment as WebFragment
import BelteRix.AdDisplay
import DrariZo.BaseActivity
import DrariZo.ResourceViewModel
import PreviewBindings.AdInfo
import com.app.mobile.ui.core.R

import android.content.Context
import android.content.Intent
import android.graphics.Color

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.log.Logger
import app.screen.ScreenHelper

class WebViewActivity : BaseActivity(), WebPageListener {
    private val binding by lazy { AdInfo.inflate(layoutInflater) }
    private val viewModel: ResourceViewModel by viewModels()
    /**
     * Kept so onBackPressed can forward to the fragment. It stays null until setupContent runs,
     * and while null, back presses use the default handling.
     */
    private var webFragment: WebFragment? = null

    override fun getViewBinding(): AdInfo = binding
    override fun getScreenName(): String = StringDecoder.decode("", "")
    override fun getScreenConfig(): ResourceViewModel = viewModel

    override fun setupContent() {
        // Shown before the page loads. onPageFinished is the only place here that dismisses it.
        showInputDialog(StringDecoder.decode("", ""))
        val params = getViewBinding().toolbar.layoutParams as ConstraintLayout.LayoutParams
        // Sets the top margin to the status bar height, so a 24-pixel bar gives a 24-pixel margin
        // and the toolbar clears that area.
        params.setMargins(0, ScreenHelper.getStatusBarHeight(this), 0, 0) // top
        ScreenHelper.setStatusBarColor(this,Color.WHITE,true)
        getViewBinding().toolbar.setupToolbar()
        // 2. Prepare Fragment Arguments
        val url = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
        val needInternal = intent.getIntExtra(StringDecoder.decode("", ""), 0)
        val byteArray = intent.getByteArrayExtra(StringDecoder.decode("", ""))

        // 3. Initialize WebFragment using Factory
        webFragment = WebFragment.create(url,needInternal,byteArray).apply {
            // The listener is set before the fragment is added, so callbacks from its first load
            // reach this activity.
            setPageListener(this@WebViewActivity)
        }

        // 4. Begin transaction
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, webFragment!!)
            .commitAllowingStateLoss()
        Logger.log("${StringDecoder.decode("", "")}${getViewBinding().toolbar.background}")
        // The ad is requested only when this boolean extra is true. A missing extra defaults to
        // false, so no ad is requested.
        if (intent.getBooleanExtra(StringDecoder.decode("",""),false))
        {
            // The request runs in lifecycleScope, so its coroutine is cancelled when the activity
            // is destroyed.
            AdSlotManager.getInstance().loadAd(1020,
                callback = object : AdLoadCallback {
                    override fun onAdLoaded(adFlyweight: AdDisplay) {
                        adFlyweight.show2(this@WebViewActivity,getViewBinding().adContainer,null)
                    }

                    // A failed load leaves adContainer unchanged.
                    override fun onAdFailed() {}
                },
                scope = lifecycleScope)
        }
    }

    override fun isTrackingEnabled(): Boolean {
        return false
    }

    override fun onPageStarted(url: String?) {
    }


    override fun onPageFinished(url: String?) {
        dismissInputDialog()
    }
    override fun onTitleChanged(title: String?) {
        getViewBinding().toolbar.setTitle(title)
    }
    override fun onError(e: Exception) {
        Logger.logError(e)
    }

    override fun onBackPressed() {
        // Let the fragment consume the back press first
        if (webFragment?.handleBackPressed() != true) {
            // Reached when the fragment returns false or null, which includes the case where
            // webFragment is null.
            super.onBackPressed()
        }
    }

    /**
     * Alias for launch with the default needInternal and byteArray.
     */
    object Launcher { fun launch(context: Context, url: String) = WebViewActivity.launch(context, url) }

    companion object {
        @JvmStatic
        fun startActivity(context: Context, url: String) = launch(context, url)

        @JvmStatic
        fun launch(
            context: Context,
            url: String,
            needInternal: Boolean = false,
            byteArray: ByteArray? = null,
        ) {
            context.startActivity(createIntent(context, url, needInternal, byteArray))
        }

        @JvmStatic
        fun createIntent(
            context: Context,
            url: String,
            needInternal: Boolean = false,
            byteArray: ByteArray? = null,
        ): Intent {
            // Each value is stored under its decoded key. A null byteArray is still written as an
            // extra.
            return Intent(context, WebViewActivity::class.java).apply {
                putExtra(StringDecoder.decode("", ""), url)
                putExtra(StringDecoder.decode("", ""), needInternal)
                putExtra(StringDecoder.decode("", ""), byteArray)
            }
        }
    }


}
