package DrateBex

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.OvershootInterpolator

/** Cancels this animator once [view] leaves its window: its dialog is dismissed or its screen destroyed. */
fun <T : Animator> T.cancelOnDetach(view: View): T = apply {
    view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        override fun onViewDetachedFromWindow(v: View) {
            v.removeOnAttachStateChangeListener(this)
            cancel()
        }
    })
}

// === Creates a looping scaleX/Y animator scaling the given views

fun createScaleUpAnimator(vararg buttonViews: View): Animator =
    ValueAnimator.ofFloat(1f, 1.05f).apply {
        addUpdateListener { anim ->
            val scale = anim.animatedValue as Float  // cast animator value -> Float
            buttonViews.forEach { v ->
                v.scaleX = scale
                v.scaleY = scale
            }
        }
        repeatMode = ValueAnimator.REVERSE           // go up then back down
        repeatCount = ValueAnimator.INFINITE         // never stop
        duration = 600                               // ms
    }

// === Creates a looping scale-down animator
fun createScaleDownAnimator(vararg buttonViews: View): Animator =
    ValueAnimator.ofFloat(1f, 0.9f).apply {
        addUpdateListener { anim ->
            val scale = anim.animatedValue as Float
            buttonViews.forEach { v ->
                v.scaleX = scale
                v.scaleY = scale
            }
        }
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        duration = 350
        buttonViews.forEach { cancelOnDetach(it) }
    }

// === Animator for when dialog/panel appears — scale + alpha
fun createDialogAppearAnimator(dialogView: View): Animator =
    ValueAnimator.ofFloat(0.3f, 1f).apply {
        addUpdateListener { anim ->
            val scale = anim.animatedValue as Float
            dialogView.scaleX = scale               // start small, grow to full size
            dialogView.scaleY = scale
            dialogView.alpha = scale                // see-through → fully opaque
        }
        interpolator = OvershootInterpolator()       // bounce at the finish
        duration = 300
    }

// === Hand-wave animator combo (hand moves + wave scales down/up) — needs both views
fun createHandWaveAnimator(handView: View, waveView: View): AnimatorSet {
    // scale animator for wave effect on waveView
    val waveAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
        addUpdateListener { anim ->
            val scale = anim.animatedValue as Float
            waveView.scaleX = scale
            waveView.scaleY = scale
        }
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        duration = 350
    }

    // translate animator for hand wiggle
    val handAnimator = ValueAnimator.ofFloat(50f).apply {
        addUpdateListener { anim ->
            val trans = anim.animatedValue as Float // move hand X/Y offset 0 -> 50
            handView.translationX = trans
            handView.translationY = trans
        }
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        duration = 350
    }

    // play the two animators together
    return AnimatorSet().apply {
        play(handAnimator).with(waveAnimator)
        cancelOnDetach(handView)
    }
}

fun createHandTranslateAnimator(handView: View): AnimatorSet {
    val hand = ValueAnimator.ofFloat(40f).apply {
        addUpdateListener { anim ->
            val t = anim.animatedValue as Float    // moves diagonally back and forth
            handView.translationX = t
            handView.translationY = t
        }
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        duration = 600
    }
    return AnimatorSet().apply { play(hand) }
}

fun createShakeAnimator(
    view: View,            // the view that is scaled and shaken
    scaleSmall: Float,     // scale reached at a quarter of the animation
    scaleLarge: Float,     // scale held from the middle to three quarters
    shakeDegrees: Float,   // angle of shake, in degrees
    duration: Long         // ms
): Animator {
    // -- Scale animations
    val scaleX = PropertyValuesHolder.ofKeyframe(
        View.SCALE_X,
        Keyframe.ofFloat(0f, 1f),
        Keyframe.ofFloat(0.25f, scaleSmall),
        Keyframe.ofFloat(0.5f, scaleLarge),
        Keyframe.ofFloat(0.75f, scaleLarge),
        Keyframe.ofFloat(1f, 1f)                          // back to normal size
    )
    val scaleY = PropertyValuesHolder.ofKeyframe(
        View.SCALE_Y,
        Keyframe.ofFloat(0f, 1f),                         // same as scaleX
        Keyframe.ofFloat(0.25f, scaleSmall),
        Keyframe.ofFloat(0.5f, scaleLarge),
        Keyframe.ofFloat(0.75f, scaleLarge),
        Keyframe.ofFloat(1f, 1f)
    )
    // -- Rotation shake, alternating left and right
    val rotate = PropertyValuesHolder.ofKeyframe(
        View.ROTATION,
        Keyframe.ofFloat(0f, 0f),
        Keyframe.ofFloat(0.1f, -shakeDegrees),
        Keyframe.ofFloat(0.2f, shakeDegrees),
        Keyframe.ofFloat(0.3f, -shakeDegrees),
        Keyframe.ofFloat(0.4f, shakeDegrees),
        Keyframe.ofFloat(0.5f, -shakeDegrees),
        Keyframe.ofFloat(0.6f, shakeDegrees),
        Keyframe.ofFloat(0.7f, -shakeDegrees),
        Keyframe.ofFloat(0.8f, shakeDegrees),
        Keyframe.ofFloat(0.9f, -shakeDegrees),
        Keyframe.ofFloat(1f, 0f)                          // reset to zero
    )
    return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotate).apply {
        this.duration = duration
    }
}

fun createScaleBounceAnimator(vararg buttonViews: View): Animator =
    ValueAnimator.ofFloat(1f, 1.1f).apply {
        addUpdateListener { anim ->
            val scale = anim.animatedValue as Float
            buttonViews.forEach { v ->
                v.scaleX = scale
                v.scaleY = scale
            }
        }
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        duration = 450
        buttonViews.forEach { cancelOnDetach(it) }
    }

fun createScaleBounceAltAnimator(vararg buttonViews: View): Animator =
    ValueAnimator.ofFloat(1.1f, 1f).apply {
        addUpdateListener { anim ->
            val scale = anim.animatedValue as Float
            buttonViews.forEach { v ->
                v.scaleX = scale
                v.scaleY = scale
            }
        }
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        duration = 600
    }
