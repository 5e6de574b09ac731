package ads.baidu

import app.text.StringDecoder

import android.app.Activity
import android.view.ViewGroup

import kotlin.jvm.internal.Intrinsics

object AdViewChecks {

    // Fails with a decoded parameter name when the activity or the parent view is missing.
    fun checkShowArgs(
        activityNamePart: String,
        activityNameKey: String,
        activity: Activity?,
        viewNamePart: String,
        viewNameKey: String,
        parentView: ViewGroup?
    ) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode(activityNamePart, activityNameKey))
        Intrinsics.checkNotNullParameter(parentView, StringDecoder.decode(viewNamePart, viewNameKey))
    }
}
