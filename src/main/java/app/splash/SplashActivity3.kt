/*
 * Runs a splash screen that shows a progress bar, then either loads and shows an ad from slot 1012
 * or goes straight on. setupContent drives the flow by checking two AdPolicy flags, requesting the
 * ad, and showing it only while the activity is resumed. The policy skip, load failure, show error
 * and reported impression paths each end in openMainAndFinish. That method waits 300 ms, sends one
 * pending intent that starts MainActivity with AdScreenActivity stacked above it, and finishes
 * this activity. The progress controller reports back through onProgress and is told in onDestroy
 * that the activity is gone.
 */
package app.splash

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Build
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.about.AdScreenActivity
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import DrariZo.BaseActivity
import DrariZo.ResourceViewModel
import app.databinding.ActivitySplashBinding
import app.envcheck.AdPolicy
import app.errors.ApiError
import app.events.EventReporter
import app.launch.ProgressCallback
import app.launch.ProgressController
import app.preload.AdPreloader
import app.text.StringDecoder
import app.screen.ScreenHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import neo.android.ctscroge.tjb.R
import neo.android.ctscroge.tjb.main.MainActivity

class SplashActivity3 : BaseActivity(), ProgressCallback {
    override fun getScreenName() = getLogTag()

    /**
     * The result serves as the screen name and as the prefix of every event logged here.
     */
    fun getLogTag(): String {
        return StringDecoder.decode("", "")
    }

    override fun getViewBinding() = viewBinding

    /**
     * Inflated once on first access under a lock, so getViewBinding and every view update share
     * one instance.
     */
    @get:JvmName("viewBindingValue") val viewBinding: ActivitySplashBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivitySplashBinding.inflate(layoutInflater)
    }

    override fun getScreenConfig() = screenConfig

    @get:JvmName("screenConfigValue") val screenConfig: ResourceViewModel by viewModels()

    /**
     * Passes this activity as both context and ProgressCallback, so progress ticks arrive in
     * onProgress.
     */
    val progressController by lazy {
        ProgressController(this, this)
    }

    override fun setupContent() {
        // If the intent lacks this extra, the null is appended as the text "null" rather than
        // failing.
        EventReporter.logStep(getLogTag() + intent.getStringExtra(StringDecoder.decode("", "")))
        AdPreloader.getInstance().preload()
        AdPolicy.setTag(StringDecoder.decode("", ""))

        ScreenHelper.setStatusBar(this, -1, immersive = true)

        // 标签文字
        viewBinding.tvLabel.text =
            StringDecoder.decode("", "") + getString(R.string.splash_label)

        // Registered with this activity as lifecycle owner, and its handler is empty, so the back
        // key cannot leave the splash.
        onBackPressedDispatcher.addCallback(this, BackPressedCallback())

        // 启动进度
        progressController.startProgress(true)

        AdPreloader.getInstance().preload()

        // 两项策略都允许时才加载广告，否则直接进入主页
        if (!AdPolicy.isAdDisabled()) {
            AdPreloader.getInstance().preload()
            if (!AdPolicy.isSplashAdSkipped()) {
                // 加载广告
                EventReporter.logStep(getLogTag() + StringDecoder.decode("", ""))
                // On this path, the callbacks below are the only way on to the main screen,
                // because the return after the call skips the shared exit at the bottom.
                AdSlotManager.getInstance().loadAd(1012, callback = object : AdLoadCallback {
                    override fun onAdLoaded(adFlyweight: AdDisplay) {
                        EventReporter.logLoadResult(getLogTag() + StringDecoder.decode("", ""))
                        // Slot 1020 is refreshed only after slot 1012 has loaded.
                        AdSlotManager.getInstance().refreshAd(1020)

                        // 加载成功后展示广告
                        lifecycleScope.launch {
                            // The block runs each time the activity reaches RESUMED and is
                            // cancelled when it falls below that state, so the ad is never
                            // attached while paused.
                            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                                adFlyweight.show2(
                                    activity = this@SplashActivity3,
                                    parentView = viewBinding.adContainer,
                                    callback = object : AdShowListener {
                                        override fun onAdClicked() {
                                            EventReporter.logAdClick(getLogTag() + StringDecoder.decode("", ""))
                                        }

                                        override fun onAdClosed() {
                                            EventReporter.logAdEnd(getLogTag() + StringDecoder.decode("", ""))
                                        }

                                        // A show error takes the same exit as a reported
                                        // impression, so a failed ad still leads to the main
                                        // screen.
                                        override fun onAdShowError(adError: ApiError) {
                                            EventReporter.logAdEnd(getLogTag() + StringDecoder.decode("", ""))
                                            openMainAndFinish()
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
                                            NullCheckHelper.checkNotNullArgs(
                                                "", "", uuid,
                                                "", "", adId,
                                                "", "", requestId
                                            )
                                            // 展示出现，结束流程并跳转主页
                                            EventReporter.logAdShow(getLogTag() + StringDecoder.decode("", ""))
                                            openMainAndFinish()
                                        }
                                    }
                                )
                                // 结束进度
                                progressController.finishProgress()
                            }
                        }
                    }

                    // The progress bar is ended before navigating, matching the no-ad path.
                    override fun onAdFailed() {
                        EventReporter.logLoadResult(getLogTag() + StringDecoder.decode("", ""))
                        progressController.finishProgress()
                        openMainAndFinish()
                    }
                }, scope = lifecycleScope)
                // Without this return, the code below would open the main screen before the ad had
                // a chance to show.
                return
            }
        }

        // Reached when either policy check rules out the splash ad.
        progressController.finishProgress()
        openMainAndFinish()
    }


    override val isOrientationFixed = true

    /** 延迟后打开主页与广告页，并结束当前页 */
    fun openMainAndFinish() {
        // Runs in lifecycleScope, so if the activity is destroyed during the 300 ms delay, the
        // navigation and finish are dropped.
        lifecycleScope.launch {
            delay(300)
            // MainActivity goes at the bottom and AdScreenActivity on top, so the ad screen
            // appears first and backing out of it lands on main.
            val stackBuilder = TaskStackBuilder.create(this@SplashActivity3)

            stackBuilder.addNextIntent(makeMainIntent())
            val goH = Intent(this@SplashActivity3, AdScreenActivity::class.java)
            goH.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            stackBuilder.addNextIntent(goH)

            // From Android 12 (API 31) a pending intent must declare its mutability, so
            // FLAG_IMMUTABLE is used there and FLAG_ONE_SHOT below it, both with request code 0.
            val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                 stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE)
            } else {
                 stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT)
            }

            // A cancelled intent is only logged, and finish still runs, so the splash closes even
            // if nothing was launched.
            try {pendingIntent.send()} catch (e: PendingIntent.CanceledException) {e.printStackTrace()}

            finish()
        }
    }

    /** 主页 Intent（新任务并清空任务栈） */
     fun makeMainIntent(): Intent =
        Intent(this, MainActivity::class.java).apply {
            // CLEAR_TASK takes effect only together with NEW_TASK, and the pair removes existing
            // activities in the target task before main starts.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }

    override fun onDestroy() {
        super.onDestroy()
        // The controller holds this activity as context and callback, so it is told when the
        // activity is destroyed.
        progressController.onDestroy()
    }


    /** 进度回调：更新进度条 */
    override fun onProgress(progress: Int, repeatTime: Int) {
        // Only the progress value reaches the bar, and repeatTime is ignored.
        viewBinding.progressBar.progress = progress
    }

    /** 接管系统返回键，防止退出闪屏 */
    class BackPressedCallback : OnBackPressedCallback(true) {
        /**
         * The callback is enabled from construction, so this empty body consumes every back press.
         */
        override fun handleOnBackPressed() {
        }
    }
}
