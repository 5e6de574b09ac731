/*
 * Lets view models fetch string resources through the application context rather than an activity.
 */
package DrariZo

import android.app.Application
import androidx.lifecycle.AndroidViewModel

open class ResourceViewModel(application: Application) : AndroidViewModel(application) {

    // 通过Application获取字符串资源
    fun getString2(resId: Int): String {
        return getApplication<Application>().getString(resId)
    }
}
