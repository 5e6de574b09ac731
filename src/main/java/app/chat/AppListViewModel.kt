/*
 * Keeps a chat list in a StateFlow that starts with one default entry. addApp turns a string
 * resource id into a name and appends an entry unless that name is already listed.
 */
package app.chat

import android.app.Application
import DrariZo.ResourceViewModel
import app.text.StringDecoder
import com.b.w.mobile.ui.gchat.R
import kotlinx.coroutines.flow.MutableStateFlow

class AppListViewModel(application: Application) : ResourceViewModel(application) {
    val appList =
        MutableStateFlow<MutableList<ChatItem>>(
            mutableListOf(
                ChatItem(
                    R.drawable.ic_default_chat,
                    getApplication<Application>().resources.getString(R.string.default_chat_name),
                    StringDecoder.decode("", ""),
                ),
            ),
        )

    fun addApp(
        appNameResId: Int,
        appIconResId: Int,
    ) {
        val appName = getApplication<Application>().resources.getString(appNameResId)
        // Duplicates are matched by the resolved name, not by resource id, so two ids that give
        // the same text produce only one entry.
        if (appList.value.any { it.name == appName }) return
        // Assigning a new list rather than mutating the current one gives the StateFlow an unequal
        // value, so collectors receive the update.
        appList.value = appList.value.plus(
            ChatItem(
                appIconResId,
                appName,
                appName + StringDecoder.decode("", ""),
            ),
        ).toMutableList()
    }
}
