/*
 * Tracks the app's activities through Android lifecycle callbacks, keeping the set of live
 * activities, the activity most recently created, started or resumed, and two counters.
 * startedCount rises on each start and falls on each stop. When it reaches zero for an activity of
 * this app's package, the tracker either sends a broadcast and schedules a delayed notification
 * check, or clears the one-time skip set in shouldNotifyOnStop. visibleActivityCount counts
 * BaseActivity instances whose isOrientationFixed is false, from create to destroy. A single
 * shared instance is held in the companion object.
 */
package DrariZo

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ApplicationLifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import app.common.App
import app.info.SystemUtils
import app.log.Logger
import app.reward.FirstTaskManager
import app.reward.NotificationHelper
import app.settings.GlobalFlags
import app.text.StringDecoder as Strings
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ActivityTracker : Application.ActivityLifecycleCallbacks {
    companion object {
        /**
         * Created on first access under a lock, so concurrent callers get the same tracker.
         */
        private val instanceHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ActivityTracker()
        }

        val instance: ActivityTracker
            get() = instanceHolder.value

        fun getInstanceHolder(): ActivityTracker = instanceHolder.value

        /**
         * One-time skip: when false, the next stop that brings startedCount to zero sends no
         * broadcast and schedules no notification, and resets this to true.
         */
        var shouldNotifyOnStop = true
    }

    private var startedCount: Int = 0
    var visibleActivityCount = 0
        private set
    /**
     * Keeps a reference to each created activity until its onActivityDestroyed removes it.
     */
    val activities: MutableSet<Activity> = hashSetOf()
    var currentActivity: Activity? = null
        private set

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Logger.withTag(Strings.decode("", "")).log(Strings.decode("", "") + activity)

        currentActivity = activity
        activities.add(activity)

        if (activity is BaseActivity && !activity.isOrientationFixed) {
            visibleActivityCount++
        }
    }

    override fun onActivityStarted(activity: Activity) {
        Logger.withTag(Strings.decode("", "")).log(Strings.decode("", "") + activity)

        startedCount++

        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        Logger.withTag(Strings.decode("", "")).log(Strings.decode("", "") + activity)

        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        Logger.withTag(Strings.decode("", "")).log(Strings.decode("", "") + activity)
    }

    override fun onActivityStopped(activity: Activity) {
        Logger.withTag(Strings.decode("", "")).log(Strings.decode("", "") + activity)

        // The guard keeps an unmatched stop from pushing the count below zero.
        if (startedCount > 0) startedCount--

        if (activity is BaseActivity && activity.isOrientationFixed) return

        // Example: with two started activities, stopping one leaves 1 and nothing happens, and
        // stopping the second leaves 0 and this branch runs if the package matches.
        if (startedCount == 0 && SystemUtils.appPackageName() == activity.packageName) {
            if (shouldNotifyOnStop) {
                activity.sendBroadcast(
                    Intent(activity.packageName + Strings.decode("", "")),
                )

                // After a short delay, notify only if the app is still in the background
                LifecycleScopes.lifecycleScope(ProcessLifecycleOwner.get()).launch {
                    // Waits 3000 ms before checking whether the app is still in the background.
                    delay(1000 * 3)
                    // The notification is shown only if GlobalFlags.enabled is false, the process
                    // is still in the background and FirstTaskManager.enabled is true.
                    if (!GlobalFlags.enabled && ApplicationLifecycleObserver.isInBackground()) {
                        if (FirstTaskManager.enabled) {
                            NotificationHelper.showNotification(App.appContext!!)
                        }
                    }
                }
            } else {
                // Restores the default, so only this one background transition is skipped.
                shouldNotifyOnStop = true
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        Logger.withTag(Strings.decode("", "")).log(Strings.decode("", "") + activity)

        activities.remove(activity)

        // Uses the same condition as onActivityCreated, so only counted activities are subtracted,
        // and the guard keeps the count at zero or above.
        if (activity is BaseActivity && !activity.isOrientationFixed) {
            if (visibleActivityCount > 0) {
                visibleActivityCount--
            }
        }
    }
}
