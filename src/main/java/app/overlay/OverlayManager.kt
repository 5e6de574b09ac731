package app.overlay

import android.app.Activity
import app.log.Logger

/** Overlay shown over an activity after certain ads: tells whether it can show and records each showing. */
object OverlayManager {

    var lastSlotId: Int = 0
        private set

    fun canShow(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed

    fun show(activity: Activity, slotId: Int) {
        lastSlotId = slotId
        Logger.withTag("Overlay").log("${activity.javaClass.simpleName} $slotId")
    }

    fun showOverlay(activity: Activity?, slotId: Int) {
        if (activity != null && canShow(activity)) show(activity, slotId)
    }
}
