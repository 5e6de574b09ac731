package app.checkin

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

/**
 * The check-in dialogs' animations (Lottie) under the member names their code calls: an animation file and the
 * folder of its images (hidden paths are empty: nothing is loaded then), a listener, play, pause and cancel.
 */
class AnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LottieAnimationView(context, attrs) {

    fun Bhh877h1hhB(path: String) {
        if (path.isNotEmpty()) setAnimation(path)
    }

    fun B880sBss1ss(folder: String) {
        imageAssetsFolder = folder
    }

    fun A4973Asssss(listener: Animator.AnimatorListener) = addAnimatorListener(listener)

    fun Avvv3Av177v() = playAnimation()

    fun AA874hhhhh() = cancelAnimation()

    fun setImageFolder(folder: String) = B880sBss1ss(folder)

    fun playAnimation(path: String) {
        Bhh877h1hhB(path)
        playAnimation()
    }
}
