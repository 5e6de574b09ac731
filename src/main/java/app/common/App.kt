package app.common

import android.app.Application
import android.content.Context
import DrariZo.AppInitializer as AppLifecycleDelegate
import app.text.AppInitializer
import lifecycle.ImageLoader
import lifecycle.ImageLoaderProvider

/** The app's Application: hands its start-up to [AppInitializer] and serves the image loader it creates. */
open class App : Application(), ImageLoaderProvider {

    private val delegate: AppLifecycleDelegate = AppInitializer()

    override fun onCreate() {
        super.onCreate()
        appContext = this
        delegate.init(this)
        delegate.attach(this)
    }

    override fun newImageLoader(): ImageLoader = delegate.create(this)

    companion object {
        var appContext: Context? = null
    }
}
