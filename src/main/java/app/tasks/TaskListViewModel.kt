/*
 * Reads one asset as UTF-8 text, parses it with parseTrackList and publishes its non-null ylist
 * entries in tasks. tasks stays null until loadTasks runs, or when parsing gives null.
 */
package app.tasks

import DrariZo.ResourceViewModel
import android.app.Application
import app.asset.AssetReader
import app.text.StringDecoder as Strings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.text.Charsets

class TaskListViewModel(app: Application) : ResourceViewModel(app) {

    val tasks = MutableStateFlow<List<Track>?>(null)

    fun loadTasks() {
        tasks.value = parseTrackList(String(AssetReader.readAssetBytes(getApplication(), Strings.decode("", "")), Charsets.UTF_8))
            ?.ylist?.filterNotNull()
    }
}
