package app.inventory

import app.prefs.PrefsHolder

/** A named cache in the app's key-value store: holds the last text written under its name. */
class InventoryData private constructor(private val name: String) {

    fun write(value: String) = PrefsHolder.get().putString(name, value)

    companion object {
        @JvmStatic
        fun getInstance(name: String): InventoryData = InventoryData(name)
    }
}
