/*
 * Builds unstarted ObjectAnimator instances that shake a View. One kind pulses the view's scale
 * while rocking its rotation back and forth, and the other slides it left and right. Each builder
 * places keyframes at fractions of the run, wraps them in PropertyValuesHolders and plays them
 * together on a single animator bound to the view. The caller must start the returned animator.
 */
package DrateBex

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import com.app.mobile.ui.core.R

object ViewShakeAnimator {
    /**
     * Delegates with a factor of 1.0, so the rotation peaks at plus or minus 3 degrees.
     */
    fun createDefaultShakeAnimator(view: View): ObjectAnimator? {
        return createShakeAnimator(view, SHAKE_FACTOR_DEFAULT)
    }

    /**
     * shakeFactor scales only the rotation angle. For example, 2.0 gives swings of plus or minus 6
     * degrees, and the scale keyframes stay the same.
     */
    fun createShakeAnimator(view: View, shakeFactor: Float): ObjectAnimator {
        // Scale drops to 0.9 by the 10% mark and holds to 20%. It grows to 1.1 by 30%, holds until
        // 90%, and returns to 1.0 at the end. Over 1000 ms, the first shrink takes 100 ms.
        val scaleX = PropertyValuesHolder.ofKeyframe(
            View.SCALE_X,
            Keyframe.ofFloat(FRACTION_START, SCALE_BIG),
            Keyframe.ofFloat(0.1f, SCALE_SMALL),
            Keyframe.ofFloat(0.2f, SCALE_SMALL),
            Keyframe.ofFloat(0.3f, SCALE_LARGE),
            Keyframe.ofFloat(0.4f, SCALE_LARGE),
            Keyframe.ofFloat(0.5f, SCALE_LARGE),
            Keyframe.ofFloat(0.6f, SCALE_LARGE),
            Keyframe.ofFloat(0.7f, SCALE_LARGE),
            Keyframe.ofFloat(0.8f, SCALE_LARGE),
            Keyframe.ofFloat(0.9f, SCALE_LARGE),
            Keyframe.ofFloat(FRACTION_END, SCALE_BIG)
        )
        // Uses the same keyframes as scaleX, so the view keeps its aspect ratio while pulsing.
        val scaleY = PropertyValuesHolder.ofKeyframe(
            View.SCALE_Y,
            Keyframe.ofFloat(FRACTION_START, SCALE_BIG),
            Keyframe.ofFloat(0.1f, SCALE_SMALL),
            Keyframe.ofFloat(0.2f, SCALE_SMALL),
            Keyframe.ofFloat(0.3f, SCALE_LARGE),
            Keyframe.ofFloat(0.4f, SCALE_LARGE),
            Keyframe.ofFloat(0.5f, SCALE_LARGE),
            Keyframe.ofFloat(0.6f, SCALE_LARGE),
            Keyframe.ofFloat(0.7f, SCALE_LARGE),
            Keyframe.ofFloat(0.8f, SCALE_LARGE),
            Keyframe.ofFloat(0.9f, SCALE_LARGE),
            Keyframe.ofFloat(FRACTION_END, SCALE_BIG)
        )
        // After 0.2 the sign flips every tenth. The angle starts and ends at 0, so the view
        // finishes upright.
        val rotation = PropertyValuesHolder.ofKeyframe(
            View.ROTATION,
            Keyframe.ofFloat(FRACTION_START, 0.0f),
            Keyframe.ofFloat(0.1f, -3.0f * shakeFactor),
            Keyframe.ofFloat(0.2f, -3.0f * shakeFactor),
            Keyframe.ofFloat(0.3f, 3.0f * shakeFactor),
            Keyframe.ofFloat(0.4f, -3.0f * shakeFactor),
            Keyframe.ofFloat(0.5f, 3.0f * shakeFactor),
            Keyframe.ofFloat(0.6f, -3.0f * shakeFactor),
            Keyframe.ofFloat(0.7f, 3.0f * shakeFactor),
            Keyframe.ofFloat(0.8f, -3.0f * shakeFactor),
            Keyframe.ofFloat(0.9f, 3.0f * shakeFactor),
            Keyframe.ofFloat(FRACTION_END, 0.0f)
        )
        return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotation).setDuration(
            DURATION.toLong()
        )
    }

    fun createHorizontalShakeAnimator(view: View): ObjectAnimator {
        // getDimension returns the resource value converted to pixels, so delta is a pixel offset.
        val delta = view.resources.getDimension(R.dimen.L9Lkkkk815k)
        // After the first swing at 0.1, keyframes are spaced 0.16 apart and alternate between
        // -delta and +delta. Over 500 ms, each swing takes about 80 ms before the view returns to
        // 0.
        val translationX = PropertyValuesHolder.ofKeyframe(
            View.TRANSLATION_X,
            *arrayOf<Keyframe?>(
                Keyframe.ofFloat(FRACTION_START, 0.0f),
                Keyframe.ofFloat(0.1f, -delta),
                Keyframe.ofFloat(0.26f, delta),
                Keyframe.ofFloat(0.42f, -delta),
                Keyframe.ofFloat(0.58f, delta),
                Keyframe.ofFloat(0.74f, -delta),
                Keyframe.ofFloat(0.9f, delta),
                Keyframe.ofFloat(FRACTION_END, 0.0f)
            )
        )
        return ObjectAnimator.ofPropertyValuesHolder(view, *arrayOf(translationX))
            .setDuration(HORIZONTAL_DURATION.toLong())
    }

    /**
     * Durations are in milliseconds and are converted to Long for setDuration.
     */
    private const val DURATION: Int = 1000
    private const val HORIZONTAL_DURATION: Int = 500
    private const val FRACTION_START: Float = 0f
    private const val FRACTION_END: Float = 1f
    private const val SCALE_BIG: Float = 1.0f
    private const val SCALE_SMALL: Float = 0.9f
    private const val SCALE_LARGE: Float = 1.1f
    private const val SHAKE_FACTOR_DEFAULT: Float = 1.0f
}
