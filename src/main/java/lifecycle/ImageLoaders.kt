package lifecycle

import android.content.Context

/** Holds the app-wide [ImageLoader], made by the Application when it is an [ImageLoaderProvider]. */
object ImageLoaders {

    @Volatile
    private var imageLoader: ImageLoader? = null

    fun with(context: Context): ImageLoader = imageLoader ?: synchronized(this) {
        imageLoader ?: newImageLoader(context).also { imageLoader = it }
    }

    private fun newImageLoader(context: Context): ImageLoader {
        val application = context.applicationContext
        return (application as? ImageLoaderProvider)?.newImageLoader()
            ?: ImageLoader.Builder(application).build()
    }
}
