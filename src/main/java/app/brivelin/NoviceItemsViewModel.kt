/*
 * Holds a fixed list of decoded strings and publishes it through a single MutableStateFlow. The
 * list is built lazily, and the flow's constructor reads it right away, so every string is decoded
 * while the view model is being constructed. Both accessor members return that same flow instance.
 */
package app.brivelin

import android.app.Application
import DrariZo.ResourceViewModel
import app.text.StringDecoder
import kotlinx.coroutines.flow.MutableStateFlow

class NoviceItemsViewModel(application: Application) : ResourceViewModel(application) {
    /**
     * Renames the JVM getter that the delegated property generates, so it does not clash with the
     * signature of getDefaultItems() below.
     */
    @get:JvmName("defaultItemsValue")
    private val defaultItems by lazy {
        // Holds 38 entries, decoded once on first access and cached by lazy for the life of the
        // view model.
        listOf(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )
    }
    /**
     * Must stay declared after defaultItems, because it reads that property during construction
     * and the lazy delegate is only set up in declaration order.
     */
    private val itemsFlow = MutableStateFlow(getDefaultItems())
    
    fun getDefaultItems(): List<String> = defaultItems
    /**
     * Returns the mutable flow itself, so callers can replace its value and every collector sees
     * the change.
     */
    fun getItemsFlow() = itemsFlow
    /**
     * Refers to the same flow as getItemsFlow(), not a copy.
     */
    val scrollItemsFlow get() = itemsFlow
}
