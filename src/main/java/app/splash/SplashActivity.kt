package app.splash

import BelteRix.AdCloseable
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import app.ads2.AdLoadCallback as AdLoadListener
import app.errors.ApiError
import app.events.EventReporter
import app.info.setGone
import app.info.setVisible
import app.log.Logger
import app.reward.dialog.StyledHintFragment
import app.text.StringDecoder
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.app.mobile.ui.core.getDisplayMode
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.preload.AdPreloader
import app.envcheck.AdPolicy
import app.shortcut.Routes
import DrariZo.ActivityTracker
import app.databinding.ActivitySplashBinding as ViewBindingHub
import neo.android.ctscroge.tjb.main.MainActivity
import android.os.CountDownTimer
import app.ads2.AdSlotManager
import app.launch.LaunchGate
import app.launch.LaunchState
import app.launch.LaunchViewModel as SplashViewModel
import app.region.AgreementDialog2
import app.settings.GlobalFlags
import kotlinx.coroutines.flow.MutableStateFlow
import app.prefs.PrefsHolder as KeyValueStore

/**
 * Splash screen that either sends a relaunch straight into the main task or, on first start, asks
 * for the agreement, loads a splash ad and then hands off to main. The activity is its own
 * AdShowListener for ads shown through repeatOnLifecycleAction. The ad shown from
 * VisibilityCollector uses a separate listener. Every exit path ends in startMainDelayed, and
 * mainStarted makes that hand-off run only once.
 */
open class SplashActivity : AppCompatActivity(), AdShowListener {
    /**
     * The binding is inflated lazily on first use, which is setContentView in onCreate, and every
     * later view access reuses that instance.
     */
    val viewBinding by lazy {
        ViewBindingHub.inflate(layoutInflater)
    }
    private val viewModel by viewModels<SplashViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(viewBinding.root)

        collectLoadingState()
        // A launch that carries a launchSource extra and already has the agreement flag skips the
        // splash ad and rebuilds the task directly; otherwise startLaunch chooses between the
        // agreement dialog and the ad.
        if (launchSource != null && agreed()) restartTask() else startLaunch()
    }

    private fun collectLoadingState() {
        lifecycleScope.launch {
            viewModel.loadingState.collect { state ->
                when (state) {
                    is SplashViewModel.LoadingState.Idle -> {}
                    is SplashViewModel.LoadingState.Loading -> {}
                    is SplashViewModel.LoadingState.Success -> {}
                    is SplashViewModel.LoadingState.Error -> {}
                    is SplashViewModel.LoadingState.Completed -> {}
                }
            }
        }
    }

    /**
     * Builds the back stack for leaving the splash, fires it as one PendingIntent and then
     * finishes, all inside a coroutine on lifecycleScope.
     */
    fun restartTask() {
        lifecycleScope.launch {
            AdPreloader.getInstance().preload()

            // When AdPolicy is disabled it waits 300 ms before navigating; when enabled it
            // navigates at once.
            if (!AdPolicy.isEnabled()) {
                delay(300)
            }
            val stackBuilder = TaskStackBuilder.create(this@SplashActivity)
            val activityLaunchCount = ActivityTracker.getInstanceHolder().visibleActivityCount
            // Main is added when at most one activity is visible or the source equals one specific
            // value; with two or more visible activities and any other source, main is not added.
            if (activityLaunchCount <= 1 || 
                launchSource == StringDecoder.decode("", "")) {
                val notificationMainActivityIntent = Intent(this@SplashActivity, MainActivity::class.java)
                if (launchSource == StringDecoder.decode("", "")) {
                    // NEW_TASK together with CLEAR_TASK replaces any existing task with a fresh
                    // one rooted at main.
                    notificationMainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    notificationMainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
                notificationMainActivityIntent.putExtra(StringDecoder.decode("", ""), launchSource)
                stackBuilder.addNextIntent(notificationMainActivityIntent)
            }
            // A shortcut intent is stacked when the source has the given prefix and also differs
            // from a second excluded value.
            if (launchSource?.startsWith(StringDecoder.decode("", "")) == true && 
                launchSource != StringDecoder.decode("", "")) {
                val intent = Routes.buildShortcutIntent(
                    context = this@SplashActivity,
                    path = launchSource!!.removePrefix(StringDecoder.decode("", "")),
                    shortcutAction = StringDecoder.decode("", "")
                )
                stackBuilder.addNextIntent(intent)
            }
            // If neither condition held, nothing is sent and the splash simply finishes.
            if (stackBuilder.intents.isNotEmpty()) {
                try {
                    // From Android 12 (S) a PendingIntent must declare its mutability, so
                    // FLAG_IMMUTABLE is used there and FLAG_ONE_SHOT before it.
                    val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE)
                    } else {
                        stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT)
                    }
                    pendingIntent.send()
                } catch (e: PendingIntent.CanceledException) {
                    e.printStackTrace()
                }
            }
            finish()
        }
    }

    /**
     * Recomputed from eventPrefix on each read, so a subclass override changes every event tag
     * built from it.
     */
    val logTag: String get() = eventPrefix()
    /**
     * Set by AdLoadCallback on a successful load; null means no ad is available.
     */
    var adObject: AdDisplay? = null
    val adController: AdDisplay? get() = adObject
    /**
     * Ad-load outcome with three values: null before any result, true when loaded, false when
     * failed.
     */
    val loadingState = MutableStateFlow<Boolean?>(null)
    var mainStarted = false
    /**
     * Read lazily from the launching intent; it is null when the extra is absent, which sends
     * onCreate to startLaunch.
     */
    val launchSource: String? by lazy { intent.getStringExtra(StringDecoder.decode("", "")) }

    /** The splash's time limit: when no ad has taken over by then, the main screen opens. */
    val splashController = object : CountDownTimer(5000, 1000) {
        override fun onTick(millisUntilFinished: Long) {}
        // This is skipped once an ad callback has already opened main.
        override fun onFinish() { if (!mainStarted) startMainDelayed() }
    }

    open fun eventPrefix(): String = StringDecoder.decode("", "")

    fun setPushEnabled(enabled: Boolean) {
        GlobalFlags.enabled = enabled
    }

    /**
     * A missing key reads as false, so a fresh install counts as not agreed.
     */
    private fun agreed(): Boolean = KeyValueStore.get().getBoolean(LaunchGate.flagKey, false)

    /** First start: the agreement; agree -> the splash ad -> main; refuse -> the splash closes. */
    private fun startLaunch() {
        lifecycleScope.launch {
            // Running saves the flag before loading the ad, so the next launch can take the agreed
            // path in onCreate; Completed or Cancelled closes the splash.
            viewModel.stateFlow.collect { state ->
                when (state) {
                    LaunchState.Running -> {
                        LaunchGate.saveFlag()
                        loadSplashAd()
                    }
                    LaunchState.Completed, LaunchState.Cancelled -> finish()
                    else -> {}
                }
            }
        }
        // Without the flag, the agreement dialog is shown and the collector waits for a later
        // state change.
        if (agreed()) viewModel.stateFlow.value = LaunchState.Running
        else AgreementDialog2().show(supportFragmentManager, logTag)
    }

    private fun loadSplashAd() {
        viewModel.loadingState.value = SplashViewModel.LoadingState.Loading
        // The collector starts before the ad request, so the result that AdLoadCallback writes
        // into loadingState is seen. The initial null is ignored.
        lifecycleScope.launch { loadingState.collect(VisibilityCollector(this@SplashActivity)) }
        // When the view model declines a splash ad for this launch, main opens at once and the
        // timer is never started.
        if (!viewModel.shouldShowSplashAd(viewModel.isColdLaunch)) return startMainDelayed()
        // The timer starts before loading, so a slow or hanging load still reaches main after 5
        // seconds.
        splashController.start()
        AdSlotManager.getInstance().loadAd(1012, callback = AdLoadCallback(this) {
            // After the callback has set adObject, the view-model state becomes Success if an ad
            // is held and Error otherwise.
            viewModel.loadingState.value = if (adObject != null) SplashViewModel.LoadingState.Success else SplashViewModel.LoadingState.Error
        }, scope = lifecycleScope)
    }

    /** The main screen follows the splash (and the shortcut target its launch names). */
    open fun startMainDelayed() {
        // Callers are the timer, the ad callbacks and the collector; only the first one cancels
        // the timer and rebuilds the task, and later calls return here.
        if (mainStarted) return
        mainStarted = true
        splashController.cancel()
        viewModel.loadingState.value = SplashViewModel.LoadingState.Completed
        restartTask()
    }

    override fun onAdShown() {
        AdPolicy.splashShown = true
        EventReporter.logAdShown(logTag)
    }

    override fun onAdClosed() = startMainDelayed()

    override fun onAdShowError(adError: ApiError) = startMainDelayed()

    override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
        AdPolicy.splashSeen = true
    }

    override fun onDestroy() {
        // Stops the timer so its onFinish cannot run after the activity is destroyed.
        splashController.cancel()
        super.onDestroy()
    }


    /**
     * Bridges the ad loader back to the activity: it stores the ad, publishes the outcome on
     * activity.loadingState for VisibilityCollector, then runs onFinished.
     */
    class AdLoadCallback(
        private val activity: SplashActivity,
        private val onFinished: () -> Unit,
    ) : AdLoadListener {
        override fun onAdLoaded(adFlyweight: AdDisplay) {
            EventReporter.logAdRequest(activity.logTag + StringDecoder.decode("", ""))
            // The ad is stored before loadingState becomes true, because the collector reads
            // adObject when it sees true.
            activity.adObject = adFlyweight
            activity.loadingState.value = true
            onFinished()
        }

        override fun onAdFailed() {
            EventReporter.logAdRequest(activity.logTag + StringDecoder.decode("", ""))
            // Emitting false makes the collector open main.
            activity.loadingState.value = false
            onFinished()
        }
    }

    private suspend fun repeatOnLifecycleAction(adFlyweight: AdDisplay) {
        // In a matching display mode the threshold drops to CREATED, so the ad is shown even while
        // the activity is not started.
        val minState = if (getDisplayMode() == StringDecoder.decode("", "")) Lifecycle.State.CREATED else Lifecycle.State.STARTED
        // Suspends until the lifecycle is destroyed, cancelling the block below minState and
        // running it again on return. Each run fades the container in over 400 ms, restarts the
        // timer and shows the ad again.
        lifecycle.repeatOnLifecycle(minState) {
            ViewCompat.animate(viewBinding.splashContainer).alpha(1f).setDuration(400L).start()
            splashController.start()

            adFlyweight.show2(
                this@SplashActivity,
                viewBinding.splashContainer,
                this@SplashActivity,
            )
        }
    }

    /**
     * A function object that builds a new StyledHintFragment from two fixed decoded strings on
     * each invoke.
     */
    object ConfigProvider : () -> StyledHintFragment {
        override fun invoke(): StyledHintFragment {
            return StyledHintFragment.newInstance(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        }
    }

    class VisibilityCollector(
        private val activity: SplashActivity,
    ) : FlowCollector<Boolean?> {
        /**
         * A value of true shows the loaded ad in adLayout, false opens main, and null does
         * nothing.
         */
        override suspend fun emit(value: Boolean?) {
            Logger.withTag(StringDecoder.decode("", "")).log(StringDecoder.decode("", "") + value)

            if (value == true) {
                // The layout is made visible before show2 so the ad has a visible container.
                activity.viewBinding.adLayout.setVisible()

                activity.adObject?.show2(
                    activity,
                    activity.viewBinding.adLayout,
                    object : AdShowListener {
                        override fun onAdShown() {
                            EventReporter.logAdShown(activity.logTag + StringDecoder.decode("", ""))
                            activity.setPushEnabled(true)
                        }

                        override fun onAdClosed() {
                            // Closing cancels the timer and hides the splash container but does
                            // not call startMainDelayed itself.
                            activity.splashController.cancel()
                            activity.viewBinding.splashContainer.setGone()
                            EventReporter.logAdClosed(activity.logTag + StringDecoder.decode("", ""))

                            // A closeable ad is closed 5 seconds later through adController, which
                            // reads whatever adObject holds at that moment.
                            if (activity.adObject is AdCloseable) {
                                activity.lifecycleScope.launch {
                                    delay(5000)
                                    (activity.adController as AdCloseable?)?.close()
                                }
                            }
                        }

                        override fun onAdShowError(adError: ApiError) {
                            activity.startMainDelayed()
                        }

                        override fun onAdReported(
                            uuid: String,
                            slotId: Int,
                            platformId: Int,
                            adId: String,
                            price: Long,
                            adActivityTime: Long,
                            requestId: String,
                        ) {
                            // A report hides the ad layout and hands off to main.
                            activity.viewBinding.adLayout.setGone()
                            EventReporter.logAdReported(activity.logTag + StringDecoder.decode("", ""))
                            activity.startMainDelayed()
                        }
                    }
                )
            } else if (value == false) {
                activity.startMainDelayed()
            }
        }
    }
}
