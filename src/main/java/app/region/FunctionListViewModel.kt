/*
 * Picks a list of function names from the ad policy flags and publishes the matching tab items
 * through a state flow. loadItems starts a preload, chooses one of three four-name lists, passes
 * it to FunctionMapper.buildItems and assigns the result, so collectors receive the whole list at
 * once.
 */
package app.region

import android.app.Application
import DrariZo.ResourceViewModel
import app.envcheck.AdPolicy
import app.preload.AdPreloader
import app.text.StringDecoder
import kotlinx.coroutines.flow.MutableStateFlow

class FunctionListViewModel(application: Application) : ResourceViewModel(application) {

    /**
     * Holds an empty list until loadItems runs, and each call replaces the list rather than adding
     * to it.
     */
    val items = MutableStateFlow<List<TabItem>>(emptyList())

    fun loadItems() {
        AdPreloader.getInstance().preload()
        // Enabled and not extended takes the first list, enabled and extended takes the second,
        // and disabled takes the third.
        val functionList = if (AdPolicy.isEnabled()) {
            AdPreloader.getInstance().preload()
            if (!AdPolicy.isExtended()) {
                listOf(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
            } else {
                listOf(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                )
            }
        } else {
            listOf(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        }
        items.value = FunctionMapper.buildItems(functionList)
    }

}
