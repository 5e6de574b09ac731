package BelteRix

import android.app.Activity
import android.app.Application
import android.os.Bundle

// tracks activity events and duration
class ActivityTracker @JvmOverloads constructor(
    @JvmField val transferCallback: ActivityEventListener? = null
) : Application.ActivityLifecycleCallbacks {

    var totalForegroundTime: Long = 0
    var resumeTimestamp: Long = 0
    private val startTimestamps = HashMap<Activity, Long>()

    // current activity
    var currentActivity: Activity? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // forward event
        transferCallback?.onCreated(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // clear current activity
        if (currentActivity === activity) currentActivity = null

        // forward event
        transferCallback?.onDestroyed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // forward event
        transferCallback?.onPaused(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        // forward event
        transferCallback?.onResumed(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // do nothing for save state
    }

    override fun onActivityStarted(activity: Activity) {
        // set resume timestamp
        resumeTimestamp = System.currentTimeMillis()
        startTimestamps[activity] = resumeTimestamp

        // set current activity
        currentActivity = activity

        // forward event
        transferCallback?.onStarted(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        // add to total foreground time
        totalForegroundTime += System.currentTimeMillis() - (startTimestamps.remove(activity) ?: resumeTimestamp)

        // forward event
        transferCallback?.onStopped(activity)
    }
}
