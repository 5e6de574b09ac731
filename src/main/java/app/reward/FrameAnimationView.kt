package app.reward

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

/** The intro animation of the reward dialog: an animation file and the folder of its images. */
class FrameAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LottieAnimationView(context, attrs) {

    fun setAnimationPath(path: String) {
        if (path.isNotEmpty()) setAnimation(path)
    }

    fun setImagesPath(path: String) {
        imageAssetsFolder = path
    }
}
