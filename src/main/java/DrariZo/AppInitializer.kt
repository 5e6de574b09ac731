/*
 * Three application hooks: init and attach receive the Application, and create returns an
 * ImageLoader for a Context.
 */
package DrariZo

import android.app.Application
import android.content.Context
import lifecycle.ImageLoader

interface AppInitializer {

    fun init(application: Application)
    fun create(context: Context): ImageLoader
    fun attach(application: Application)

}
