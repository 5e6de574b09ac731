package lifecycle

/** Implemented by the Application to supply the app-wide [ImageLoader]. */
interface ImageLoaderProvider {
    fun newImageLoader(): ImageLoader
}
