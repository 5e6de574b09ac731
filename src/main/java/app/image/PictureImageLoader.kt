/*
 * Implements ImageLoadEngine by building one ImageRequest per call and passing it to the loader
 * from ImageLoaders.with for the given context. Each of the four loading methods first checks
 * NetworkUtils.isConnected and returns without touching the view when it is false. The variants
 * differ in scale type, fixed resize, placeholder and corner transformation. The class holds no
 * fields, so no state carries between calls.
 */
package app.image

import engine.ImageLoadEngine
import coil.transform.RoundedCornersTransformation as CornerTransform
import android.content.Context
import android.widget.ImageView
import com.luck.picture.lib.R
import lifecycle.ImageLoaders
import loadInterstitialAd.ImageRequest
import app.image.NetworkUtils

class PictureImageLoader : ImageLoadEngine {
    override fun displayCenterCrop(context: Context, url: String, imageView: ImageView) {
        if(!NetworkUtils.isConnected(context)) return
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        ImageLoaders.with(context)
            .load(
                ImageRequest.Builder(context)
                    .apply { this.url = url }
                    .resize(270, 270)
                    .placeholder(R.drawable.E0kkkk725kE)
                    .into(imageView)
                    .build()
            )
    }

    /**
     * Like displayCenterCrop, but resized to 180x180 with radius 8 rounded on all four corners.
     */
    override fun displayRounded(context: Context, url: String, imageView: ImageView) {
        if(!NetworkUtils.isConnected(context)) return
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        ImageLoaders.with(context)
            .load(
                ImageRequest.Builder(context)
                    .apply { this.url = url }
                    .transformations(CornerTransform(8f, 8f, 8f, 8f))
                    .resize(180, 180)
                    .placeholder(R.drawable.E0kkkk725kE)
                    .into(imageView)
                    .build()
            )
    }

    /**
     * Plain load with no resize, placeholder or scale type change, so the view keeps its current
     * scaleType.
     */
    override fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView
    ) {
        if(!NetworkUtils.isConnected(context)) return
        ImageLoaders.with(context)
            .load(
                ImageRequest.Builder(context)
                    .apply { this.url = url }
                    .into(imageView)
                    .build()
            )
    }

    override fun displaySized(
        context: Context?,
        imageView: ImageView?,
        url: String?,
        width: Int,
        height: Int
    ) {
        // A null context returns here, before the network check.
        if(!NetworkUtils.isConnected(context ?: return)) return
        context?.let { ctx ->
            val builder = ImageRequest.Builder(ctx)
            // Resize applies only when both sides are positive; for example, width 0 and height
            // 300 loads without resizing.
            if (width > 0 && height > 0) {
                builder.resize(width, height)
            }
            // With a null imageView, neither url nor target is set, yet the request is still built
            // and loaded below.
            imageView?.let { iv ->
                builder.url = url
                builder.into(iv)
            }
            ImageLoaders.with(ctx).load(builder.build())
        }
    }

    override fun pause(context: Context?) {

    }

    override fun release(context: Context?) {

    }
}
