/*
 * Binds Step items into rows, picks each row's icon by status, and moves the step sequence forward
 * by itself. A step in status 2 gets a rotation that plays a fixed number of turns. When it ends,
 * that step becomes 3 and the next becomes 2, and a full refresh rebinds the list, which starts
 * the next animation.
 */
package EvreVio

import DrariZo.BaseListAdapter
import PreviewBindings.StepBinding

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import app.text.StringDecoder

import com.app.mobile.ui.core.R

class StepAdapter(context: Context) : BaseListAdapter<Step, StepBinding>(context) {

    override fun createBinding(parent: ViewGroup, viewType: Int): StepBinding {
        return StepBinding.inflate(LayoutInflater.from(context), parent, false)
    }


    override fun bindItem(viewBinding: StepBinding, data: Step) {

        viewBinding.titleText.text = data.title

        // Status 1 and any unknown value show the pending icon, 2 shows the loading icon and
        // starts the animation, and 3 shows the done icon.
        when (data.status) {
            1 -> viewBinding.statusIcon.setImageDrawable(
                context.getDrawable(
                    R.drawable.step_pending
                )
            )

            2 -> {
                viewBinding.statusIcon.setImageDrawable(
                    context.getDrawable(
                        R.drawable.step_loading
                    )
                )
                // indexOf uses data-class equality, so it returns the first item with the same
                // status and title.
                animateStep(viewBinding.statusIcon, items.indexOf(data))
            }

            3 -> viewBinding.statusIcon.setImageDrawable(
                context.getDrawable(
                    R.drawable.step_done
                )
            )

            else -> viewBinding.statusIcon.setImageDrawable(
                context.getDrawable(
                    R.drawable.step_pending
                )
            )
        }
    }


    fun animateStep(image: ImageView, position: Int) {
        val n = 1000L
        val rotationAnimator = ObjectAnimator.ofFloat(image, StringDecoder.decode("", ""), 0f, 360f).apply {
            duration = n
            interpolator = LinearInterpolator()
        }

        rotationAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // Marks this step as done and moves the running state to the next one.
            override fun onAnimationEnd(animation: Animator) {
                items[position].status = 3
                // The bound of 2 fits the three-item list: with steps 0, 1 and 2, the last one
                // only turns done.
                if (position < 2) {
                    items[position + 1].status = 2
                }
                notifyDataSetChanged()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        // Five repeats mean six one-second turns, so each step runs about 6 seconds before
        // onAnimationEnd.
        rotationAnimator.repeatCount = 5
        rotationAnimator.start()
    }
}
