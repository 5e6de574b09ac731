/*
 * Shows each emitted amount in the withdraw screen's amount text. When the field is empty, the
 * value is written directly as the amount divided by the task manager's ratio. Later values
 * animate from the number currently shown to the TaskRatio result over 400 ms with an accelerating
 * curve.
 */
package app.wallet

import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import anim.AnimatedTextUpdater as AmountUpdateListener
import app.reward.dialog.TaskRatio as TargetCalculator
import app.reward.task.TaskManagerImpl
import app.text.StringDecoder
import kotlinx.coroutines.flow.FlowCollector

class AmountCounterCollector(private val activity: WithdrawActivity2) : FlowCollector<Int> {

    override suspend fun emit(value: Int): Unit = animateAmount(value)

    suspend fun animateAmount(num: Int) {
        var isEmpty = activity.getViewBinding().amountText.getText().isEmpty()

        // An empty field is filled without animation, because the animator needs the current text
        // as its float start value.
        if (isEmpty) {
            activity.getViewBinding().amountText.setText((num / TaskManagerImpl.getRateInfo().getRatio()).toString())
        } else {
            var textView = activity.getViewBinding().amountText
            val valueAnimator = ValueAnimator.ofFloat(
                textView.getText().toString().toFloat(),
                TargetCalculator.calculate(TaskManagerImpl, num)
            ).setDuration(400L)
            var format = StringDecoder.decode("", "") + StringDecoder.decode("", "") + ""
            valueAnimator.setInterpolator(AccelerateInterpolator())
            valueAnimator.addUpdateListener(AmountUpdateListener(textView, format))
            valueAnimator.start()
        }
    }
}
