package app.core

import android.app.Application
import android.content.Context
import lifecycle.ImageLoader

/** What the Application hands its start-up work to: attach from attachBaseContext, init from onCreate. */
interface AppLifecycleDelegate {

    fun init(application: Application)
    fun create(application: Context): ImageLoader
    fun attach(app: Application)
}
