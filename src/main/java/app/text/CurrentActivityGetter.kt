package app.text

import DrariZo.ActivityTracker
import android.app.Activity
import app.frequency.ActivityGetter

/** Hands the ad SDKs the activity in front, as [ActivityTracker] knows it. */
class CurrentActivityGetter : ActivityGetter {

    override fun getCurrentActivity(): Activity? = ActivityTracker.instance.currentActivity
}
