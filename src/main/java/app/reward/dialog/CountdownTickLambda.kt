/*
 * On each tick shows the remaining count, interval end minus current count, e.g. end 5 and count 2
 * shows 3.
 */
package app.reward.dialog

import androidx.core.timer.Interval
import com.app.mobile.ui.core.R

class CountdownTickLambda(val dialog: TaskRewardDialog) : Function2<Interval, Long, Unit> {
    override fun invoke(interval: Interval, millis: Long) {
        dialog.binding.countdownText.text =
            dialog.getString(R.string.BeBe944ee1e, (interval.end - interval.count).toString())
    }
}
