package loadInterstitialAd

import android.content.Context
import android.widget.ImageView
import coil.request.CachePolicy
import coil.transform.Transformation

/** A request for [lifecycle.ImageLoader]: wraps Coil's [coil.request.ImageRequest]. */
class ImageRequest(val request: coil.request.ImageRequest) {

    class Builder(context: Context) {
        private val builder = coil.request.ImageRequest.Builder(context)

        var url: String? = null
            set(value) {
                field = value
                builder.data(value)
            }

        var resId: Int = 0
            set(value) {
                field = value
                builder.data(value)
            }

        fun into(imageView: ImageView): Builder = apply { builder.target(imageView) }

        fun resize(width: Int, height: Int): Builder = apply { builder.size(width, height) }

        fun placeholder(drawableResId: Int): Builder = apply { builder.placeholder(drawableResId) }

        fun transformations(vararg transformations: Transformation): Builder = apply {
            builder.transformations(*transformations)
        }

        fun crossfade(enable: Boolean): Builder = apply { builder.crossfade(enable) }

        fun allowHardware(enable: Boolean): Builder = apply { builder.allowHardware(enable) }

        fun setCacheable(cacheable: Boolean): Builder = apply {
            val policy = if (cacheable) CachePolicy.ENABLED else CachePolicy.DISABLED
            builder.memoryCachePolicy(policy).diskCachePolicy(policy)
        }

        fun build(): ImageRequest = ImageRequest(builder.build())
    }
}
