/*
 * Collects an Int flow and shows each value in countText, divided by TaskManagerImpl's ratio.
 * While the text is empty, the value is written directly. Later values animate over 400 ms with an
 * accelerating curve, from the number now shown to the new one. AnimatedTextUpdater writes each
 * frame.
 */
package app.wallet

import app.text.StringDecoder
import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import anim.AnimatedTextUpdater
import app.reward.task.TaskManagerImpl
import app.text.StringDecoder as Strings
import kotlinx.coroutines.flow.FlowCollector

class CountUpdateCollector(private val activity: CoinWidgetActivity) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) = animateCount(value)

    suspend fun animateCount(target: Int) {
        val currentText = activity.viewBinding.countText.text
        // Empty text means no start value exists yet. For example, a target of 250 with a ratio of
        // 100f writes "2.5".
        if (currentText.isEmpty()) {
            activity.viewBinding.countText.setText(
                (target / TaskManagerImpl.taskManager.getRatio()).toString()
            )
        } else {
            val countView = activity.viewBinding.countText
            // If the shown text contains the decoded marker, the marker is replaced so toFloat can
            // parse the rest. toFloat throws on non-numeric text.
            val cleanText = countView.text.toString().let {
                if (it.contains(StringDecoder.decode("", ""))) {
                    it.replace(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")
                    )
                } else it
            }

            // Animate from the value currently shown to the new one
            val animator = ValueAnimator.ofFloat(
                cleanText.toFloat(),
                target / TaskManagerImpl.taskManager.getRatio()
            )
            animator.duration = 400
            animator.interpolator = AccelerateInterpolator()
            animator.addUpdateListener(
                AnimatedTextUpdater(
                    countView,
                    StringDecoder.decode("", "") + StringDecoder.decode("", "") + ""
                )
            )

            // A new animator starts on each emission. Earlier ones are not cancelled here.
            animator.start()
        }
    }
}
