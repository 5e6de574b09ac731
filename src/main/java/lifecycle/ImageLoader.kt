package lifecycle

import android.content.Context
import coil.ComponentRegistry
import coil.request.CachePolicy
import coil.request.Disposable
import coil.request.ImageResult
import loadInterstitialAd.ImageRequest

/** The app's image loader: a thin layer over Coil's [coil.ImageLoader]. */
class ImageLoader(val loader: coil.ImageLoader) {

    fun load(request: ImageRequest): Disposable = loader.enqueue(request.request)

    suspend fun execute(request: ImageRequest): ImageResult = loader.execute(request.request)

    class Builder(context: Context) {
        private val builder = coil.ImageLoader.Builder(context)
        var config: ComponentRegistry? = null

        fun setDiskCacheEnabled(enabled: Boolean): Builder = apply {
            builder.diskCachePolicy(if (enabled) CachePolicy.ENABLED else CachePolicy.DISABLED)
        }

        fun build(): ImageLoader {
            config?.let { builder.components(it) }
            return ImageLoader(builder.build())
        }
    }
}
