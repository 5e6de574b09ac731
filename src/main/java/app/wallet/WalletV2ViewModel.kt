/*
 * Holds the wallet screen's list of labels: sixteen decoded strings, built once on first use and
 * exposed through a MutableStateFlow seeded with them.
 */
package app.wallet

import DrariZo.ResourceViewModel
import android.app.Application
import app.text.StringDecoder
import kotlinx.coroutines.flow.MutableStateFlow

class WalletV2ViewModel(application: Application) : ResourceViewModel(application) {
    /**
     * lazy decodes the strings only on first access and returns the same list afterwards,
     * synchronized by default.
     */
    private val defaultItemsLazy =
        lazy {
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
                StringDecoder.decode("", "")
            )
        }
    fun createDefaultItems(): List<String> {
        return defaultItemsLazy.value
    }
    /**
     * Declared after defaultItemsLazy so that field is already set when this initializer calls
     * createDefaultItems; moving it above would read an uninitialized delegate during
     * construction.
     */
    private val _items = MutableStateFlow<List<String>>(createDefaultItems())
    /**
     * Exposes the mutable flow itself, so callers can replace the list and collectors of items see
     * each new value.
     */
    val items: MutableStateFlow<List<String>> get() = _items
}
