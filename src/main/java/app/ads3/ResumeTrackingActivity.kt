/*
 * Base activity with a fixed orientation that sets GlobalFlags.enabled to true while in the
 * foreground and back to false once paused.
 */
package app.ads3

import DrariZo.BaseActivity
import app.settings.GlobalFlags

abstract class ResumeTrackingActivity : BaseActivity() {
    override val isOrientationFixed: Boolean = true

    override fun onResume() {
        super.onResume()
        GlobalFlags.enabled = true // 激活
    }

    override fun onPause() {
        super.onPause()
        GlobalFlags.enabled = false // 不激活
    }
}
