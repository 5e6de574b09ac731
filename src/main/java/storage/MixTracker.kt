package storage

import app.prefs.PrefsHolder

/** Named string caches kept in the app's key-value store. */
object MixTracker {

    fun shortcutCache(name: String): Cache = Cache(name)

    /** One cached text under [name]. */
    class Cache(private val name: String) {
        fun save(text: String) {
            PrefsHolder.get().putString(name, text)
        }
    }
}
