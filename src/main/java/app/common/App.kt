package app.common

import android.app.Application
import android.content.Context
import DrariZo.AppInitializer as AppLifecycleDelegate
import app.http.AwardViewModel
import app.text.AppInitializer
import lifecycle.ImageLoader
import lifecycle.ImageLoaderProvider

/** The app's Application: reads the server's base-URL setting, hands its start-up to [AppInitializer] and serves the image loader it creates. */
open class App : Application(), ImageLoaderProvider {

    private val delegate: AppLifecycleDelegate = AppInitializer()

    override fun onCreate() {
        super.onCreate()
        appContext = this
        AwardViewModel.baseUrl = getString(neo.android.ctscroge.tjb.R.string.server_base_url)
        delegate.init(this)
        delegate.attach(this)
    }

    override fun newImageLoader(): ImageLoader = delegate.create(this)

    companion object {
        var appContext: Context? = null
    }
}
