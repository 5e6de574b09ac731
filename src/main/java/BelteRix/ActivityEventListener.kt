package BelteRix

import android.app.Activity

// listener for activity lifecycle events
open class ActivityEventListener {

    // called when activity is created
    open fun onCreated(activity: Activity) {
        // default implementation
    }

    // called when activity is destroyed
    open fun onDestroyed(activity: Activity) {
        // default implementation
    }

    // called when activity is paused
    open fun onPaused(activity: Activity) {
        // default implementation
    }

    // called when activity is resumed
    open fun onResumed(activity: Activity) {
        // default implementation
    }

    // called when activity is started
    open fun onStarted(activity: Activity) {
        // default implementation
    }

    // called when activity is stopped
    open fun onStopped(activity: Activity) {
        // default implementation
    }
}
