/*
 * Shows a full-screen ad page with its header pushed below the status bar, logs a view event, and
 * asks the ad slot manager for slot 1020 with a callback that renders the loaded ad into the ad
 * layout. Loading runs in the activity's lifecycleScope, so it is cancelled when the activity is
 * destroyed. Every analytics event name is built from eventPrefix plus a decoded suffix. All four
 * buttons share one click handler, and each ends the screen with finish after its own action.
 */
package app.about

import PreviewBindings.ScreenBinding
import app.screen.ScreenHelper
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import android.graphics.Color
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.errors.ApiError
import app.events.EventReporter
import app.info.SystemUtils
import app.text.StringDecoder
import app.update.PrivacyDialogHelper
import DrariZo.BaseActivity
import DrariZo.ResourceViewModel

class AdScreenActivity : BaseActivity(), View.OnClickListener {

    /**
     * Scoped to this activity by viewModels and handed to the base class as the screen config.
     */
    private val viewModel: ResourceViewModel by viewModels()

    /**
     * Lazy, so the layout is inflated once, and the base class, the ad callback and the click
     * comparisons all use the same views.
     */
    private val binding: ScreenBinding by lazy {
        ScreenBinding.inflate(layoutInflater)
    }

    override fun getViewBinding() = binding
    override fun getScreenConfig() = viewModel
    override fun getScreenName() = eventPrefix()

    /**
     * Also used as the screen name, so the screen and its events share one prefix.
     */
    fun eventPrefix() = StringDecoder.decode("", "")

    override fun setupContent() {
        // 设置状态栏
        ScreenHelper.setStatusBarColor(this, Color.parseColor(StringDecoder.decode("", "")), true)
        
        // 按状态栏高度设置顶部边距
        val lp = binding.header.layoutParams as ConstraintLayout.LayoutParams
        lp.setMargins(0, ScreenHelper.getStatusBarHeight(this), 0, 0)
        // Changing the margins in place does not start a layout pass by itself, so a new layout is
        // requested here.
        binding.header.requestLayout()

        // 设置点击监听器
        binding.closeButton.setOnClickListener(this)
        // The activity is the single listener for all four buttons, and onClick tells them apart.
        binding.privacyButton.setOnClickListener(this)
        binding.dismissButton.setOnClickListener(this)
        binding.settingsButton.setOnClickListener(this)
        
        EventReporter.logView(eventPrefix() + StringDecoder.decode("", ""))
        
        // 加载广告（第二、三个参数使用默认值）
        AdSlotManager.getInstance().loadAd(
            1020,
            callback = object : AdLoadCallback {
                override fun onAdLoaded(adDisplay: AdDisplay) {
                    EventReporter.logAdRequest(eventPrefix() + StringDecoder.decode("", ""))
                    // The ad is drawn into binding.adLayout. A show error is logged with the same
                    // dismiss logger as a normal close.
                    adDisplay.show2(
                        this@AdScreenActivity,
                        binding.adLayout,
                        object : AdShowListener {
                            override fun onAdShown() {
                                EventReporter.logAdShown(eventPrefix() + StringDecoder.decode("", ""))
                            }
                            
                            override fun onAdClosed() {
                                EventReporter.logAdDismiss(eventPrefix() + StringDecoder.decode("", ""))
                            }
                            
                            override fun onAdShowError(error: ApiError) {
                                EventReporter.logAdDismiss(eventPrefix() + StringDecoder.decode("", ""))
                            }
                            
                            override fun onAdReported(
                                uuid: String, 
                                slotId: Int, 
                                platformId: Int, 
                                adId: String, 
                                price: Long, 
                                adActivityTime: Long, 
                                requestId: String
                            ) {
                                // Only the three String parameters go through the helper. The Int
                                // and Long parameters are primitives and are not passed.
                                NullCheckHelper.checkNotNullArgs(
                                    "",
                                    "",
                                    uuid,
                                    "",
                                    "",
                                    adId,
                                    "",
                                    "",
                                    requestId
                                )
                                EventReporter.logAdReport(eventPrefix() + StringDecoder.decode("", ""))
                            }
                        }
                    )
                }
                
                // A failed load is only logged. Nothing retries, and the screen stays open.
                override fun onAdFailed() {
                    EventReporter.logAdRequest(eventPrefix() + StringDecoder.decode("", ""))
                }
            },
            scope = lifecycleScope
        )
    }

    override fun onClick(v: View?) {
        // View equality is identity, so only these four views match. A null view matches no
        // branch, and nothing happens.
        when (v) {
            binding.closeButton -> {
                EventReporter.logClick(eventPrefix() + StringDecoder.decode("", ""))
                finish()
            }
            binding.privacyButton -> {
                // The dialog is requested first, and finish follows right away.
                PrivacyDialogHelper.showDialog(this)
                EventReporter.logClick(eventPrefix() + StringDecoder.decode("", ""))
                finish()
            }
            binding.dismissButton -> {
                EventReporter.logClick(eventPrefix() + StringDecoder.decode("", ""))
                finish()
            }
            binding.settingsButton -> {
                EventReporter.logClick(eventPrefix() + StringDecoder.decode("", ""))
                // The app details settings are opened first, and then this screen closes.
                SystemUtils.openAppDetailsSettings(this)
                finish()
            }
        }
    }
}
