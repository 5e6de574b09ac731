/*
 * Shows a full-screen ad after the user leaves this view untouched for a while, and caps how often
 * that happens. A delayed message on `handler` acts as the idle timer: `updateScreenOnFlag` posts
 * it, while pause, touches, resume and ad reports cancel it and usually post it again. When the
 * message fires, `TimeoutCallback` either shows the ad already held in `ad` or loads a new one.
 * `onAdClosed` records a show count and last-show time in prefs, and `updateScreenOnFlag` reads
 * them back to decide whether the screen stays awake.
 */
package app.ads.fragment

import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.errors.ApiError
import app.events.EventReporter as Analytics
import app.info.startOfHour
import app.log.Logger
import app.envcheck.AdPolicy
import app.prefs.PrefsHolder
import app.preload.AdPreloader
import app.text.StringDecoder
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * A custom FrameLayout that implements the AdShowListener to handle ad display,
 * loading, and resume lifecycle events. This view is designed to be used within
 * activities that display ads.
 */
class AdContainerView(
    context: Context,
    attrRes: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrRes, defStyleAttr),
    AdShowListener {

    // Display handle for current ad
    private var ad: AdDisplay? = null

    // Whether the view is currently resumed (active)
    private var resumed = true

    // Handler for managing post/delayed tasks
    private val handler = Handler(TimeoutCallback())

    // Constructor variants
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrRes: AttributeSet?) : this(context, attrRes, 0)

    companion object {
        // Idle delay before the timeout fires; the screen is kept awake over this span so it does
        // not sleep before the ad can show.
        const val KEEP_SCREEN_ON_MS = 10_000L
        const val SCREEN_TIMEOUT_MSG = 10102

        @JvmField
        val LAST_SHOW_TIME_KEY = StringDecoder.decode("", "")
        @JvmField
        val SHOW_COUNT_KEY = StringDecoder.decode("", "")
        // Counts at or above this value stop the timer only while the last show falls in the same
        // `startOfHour` bucket as now.
        const val MAX_SHOWS_PER_DAY = 10
    }

    /**
     * Called by the host when its paused. Stops ad timeouts.
     */
    fun onPause() {
        Logger.log(StringDecoder.decode("", ""))
        // Removing the pending timeout here, with `resumed = false`, keeps the ad from showing
        // while the host is in the background.
        handler.removeMessages(SCREEN_TIMEOUT_MSG)
        resumed = false
    }

    /**
     * Called by the host when its resumed. Resumes timers and updates flags.
     */
    fun onResume() {
        Logger.log(StringDecoder.decode("", ""))
        resumed = true
        // Cleared before `updateScreenOnFlag` posts again, so only one timeout is pending at a
        // time.
        handler.removeMessages(SCREEN_TIMEOUT_MSG)
        updateScreenOnFlag()
    }

    /**
     * Preloads ads and, while the show limit is not reached, keeps the screen on
     * and schedules the ad timeout; otherwise lets the screen turn off.
     */
    fun updateScreenOnFlag() {
        AdPreloader.getInstance().preload()
        if (!AdPolicy.isEnabled()) return
        AdPreloader.getInstance().preload()
        if (AdPolicy.isRestricted()) return

        var count = PrefsHolder.get().getInt(SHOW_COUNT_KEY, 0)
        var lastShow = PrefsHolder.get().getLong(LAST_SHOW_TIME_KEY, 0)
        // Example: with count 10 and the last show in the current hour bucket, both tests fail, so
        // the flag is cleared and no timeout is posted. If the last show was in an earlier bucket,
        // or the count is 3, the screen stays on and the timer starts.
        if (count < MAX_SHOWS_PER_DAY || lastShow.startOfHour() < System.currentTimeMillis().startOfHour()) {
            (context as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            handler.sendEmptyMessageDelayed(SCREEN_TIMEOUT_MSG, KEEP_SCREEN_ON_MS)
        } else {
            (context as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun onAdShown() {
    }

    override fun onAdClosed() {
        Analytics.logScreen(StringDecoder.decode("", ""))
        val count = PrefsHolder.get().getInt(SHOW_COUNT_KEY, 0)
        val lastShow = PrefsHolder.get().getLong(LAST_SHOW_TIME_KEY, 0)
        val now = System.currentTimeMillis()

        // Example: count 4 with the last show in the current bucket stores 5. If the last show was
        // in an earlier bucket, the count restarts at 1.
        PrefsHolder.get().putInt(
            SHOW_COUNT_KEY,
            if (lastShow.startOfHour() < now.startOfHour()) 1 else count + 1
        )
        // Saves the current time as the last show, which later `startOfHour` comparisons use.
        PrefsHolder.get().putLong(LAST_SHOW_TIME_KEY, now)
    }

    override fun onAdShowError(adError: ApiError) {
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
        Analytics.logPurchase(StringDecoder.decode("", ""))
        // Dropping the used ad makes the next timeout load a fresh one instead of showing this one
        // again.
        ad?.destroy()
        ad = null
        Logger.log(StringDecoder.decode("", ""))
        handler.removeMessages(SCREEN_TIMEOUT_MSG)
        updateScreenOnFlag()
    }

    /**
     * Each touch restarts the idle countdown before the event goes on to the children.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        handler.removeMessages(SCREEN_TIMEOUT_MSG)
        updateScreenOnFlag()
        Logger.log(StringDecoder.decode("", ""))
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Handles keep screen on timeout and attempts to show the ad.
     */
    inner class TimeoutCallback : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == SCREEN_TIMEOUT_MSG) {
                // The held ad is shown directly only when its `adType` is 2; any other type, or no
                // ad at all, leads to a new load from slot 1020.
                if (ad == null || ad?.adType != 2) {
                    Logger.log(StringDecoder.decode("", ""))
                    Analytics.logError(StringDecoder.decode("", ""))

                    // Try to preload and show a fresh ad
                    AdSlotManager.getInstance().loadAd(
                        1020,
                        callback = object : AdLoadCallback {
                            override fun onAdFailed() {
                                // Nothing to show
                            }

                            override fun onAdLoaded(adFlyweight: AdDisplay) {
                                Analytics.logEvent(StringDecoder.decode("", ""))
                                ad = adFlyweight
                                Logger.log(StringDecoder.decode("", "") + resumed)

                                // Shows the ad only if no timeout was posted again while it loaded
                                // and the host is still resumed. A touch during loading therefore
                                // defers the ad to the next timeout.
                                if (!handler.hasMessages(SCREEN_TIMEOUT_MSG) && resumed) {
                                    Logger.log(StringDecoder.decode("", ""))
                                    Analytics.logEvent(StringDecoder.decode("", ""))
                                    adFlyweight.show2(
                                        context as Activity,
                                        this@AdContainerView,
                                        this@AdContainerView
                                    )
                                }
                            }
                        }
                    )
                } else {
                    Logger.log(StringDecoder.decode("", ""))
                    ad?.show2(
                        context as Activity,
                        this@AdContainerView,
                        this@AdContainerView
                    )
                }
                // Returning false here means the Handler still passes the message on to its own
                // `handleMessage`.
                return false
            }
            return false
        }
    }
}
