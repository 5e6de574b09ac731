package app.checkin

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

/**
 * The check-in dialogs' animations (Lottie): an animation file and the folder of its images (hidden paths are empty:
 * nothing is loaded then).
 */
class AnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LottieAnimationView(context, attrs) {

    override fun setAnimation(assetName: String) {
        if (assetName.isNotEmpty()) super.setAnimation(assetName)
    }

    fun setImageFolder(folder: String) {
        imageAssetsFolder = folder
    }

    fun playAnimation(path: String) {
        setAnimation(path)
        playAnimation()
    }
}
