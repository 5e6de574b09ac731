/*
 * When the countdown ends, hides its text and closes the dialog by clicking the close button, but
 * only while that button is clickable.
 */
package app.reward.dialog

import androidx.core.timer.Interval
import app.info.setInvisible

class CountdownFinishLambda(val dialog: TaskRewardDialog) : Function2<Interval, Long, Unit> {
    override fun invoke(interval: Interval, millis: Long) {
        dialog.binding.countdownText.setInvisible()
        val closeButton = dialog.binding.closeButton
        if (closeButton.isClickable) {
            closeButton.performClick()
        }
    }
}
