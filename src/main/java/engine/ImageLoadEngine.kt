package engine

import android.content.Context
import android.widget.ImageView

/** How the picture picker loads its images: grid cells, album covers, full images and sized images, paused and resumed with the screen. */
interface ImageLoadEngine {
    fun displayCenterCrop(context: Context, url: String, imageView: ImageView)

    fun displayRounded(context: Context, url: String, imageView: ImageView)

    fun loadImage(context: Context, url: String, imageView: ImageView)

    fun displaySized(context: Context?, imageView: ImageView?, url: String?, width: Int, height: Int)

    fun pause(context: Context?)

    fun release(context: Context?)
}
