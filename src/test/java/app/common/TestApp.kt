package app.common

import android.content.ContentProvider
import android.content.pm.PackageManager
import org.robolectric.Robolectric

/**
 * The app as its host starts it: Android creates the manifest's content providers before Application.onCreate,
 * Robolectric does not (robolectric/robolectric#8461), so this does it first. Robolectric picks Test<App> itself.
 */
class TestApp : App() {

    override fun onCreate() {
        packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers?.forEach { info ->
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
        }
        super.onCreate()
    }
}
