package loadInterstitialAd

import android.content.Context
import android.widget.ImageView
import coil.request.CachePolicy
import coil.transform.Transformation

/** A request for [lifecycle.ImageLoader]: wraps Coil's [coil.request.ImageRequest]. */
class ImageRequest(val request: coil.request.ImageRequest) {

    class Builder(context: Context) {
        private val builder = coil.request.ImageRequest.Builder(context)

        var data: Any? = null
            set(value) {
                field = value
                builder.data(value)
            }

        fun data(data: Any?): Builder = apply { this.data = data }

        fun target(imageView: ImageView): Builder = apply { builder.target(imageView) }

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
