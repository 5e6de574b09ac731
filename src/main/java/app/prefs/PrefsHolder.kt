package app.prefs

import com.tencent.mmkv.MMKV

/** The app's key-value store over MMKV, with the holder of its one instance. */
class PrefsHolder(private val mmkv: MMKV) {

    fun getInt(key: String, defaultValue: Int): Int = mmkv.decodeInt(key, defaultValue)

    fun putInt(key: String, value: Int) {
        mmkv.encode(key, value)
    }

    fun getLong(key: String, defaultValue: Long): Long = mmkv.decodeLong(key, defaultValue)

    fun putLong(key: String, value: Long) {
        mmkv.encode(key, value)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = mmkv.decodeBool(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) {
        mmkv.encode(key, value)
    }

    fun getFloat(key: String, defaultValue: Float): Float = mmkv.decodeFloat(key, defaultValue)

    fun putFloat(key: String, value: Float) {
        mmkv.encode(key, value)
    }

    fun getString(key: String, defaultValue: String?): String? = mmkv.decodeString(key, defaultValue)

    fun putString(key: String, value: String?) {
        mmkv.encode(key, value)
    }

    fun put(key: String, value: String?) = putString(key, value)

    fun setInt(key: String, value: Int) = putInt(key, value)

    fun setLong(key: String, value: Long) = putLong(key, value)

    fun setBoolean(key: String, value: Boolean) = putBoolean(key, value)

    fun getBytes(key: String, defaultValue: ByteArray?): ByteArray? = mmkv.decodeBytes(key, defaultValue)

    fun putBytes(key: String, value: ByteArray?) {
        mmkv.encode(key, value)
    }

    fun contains(key: String): Boolean = mmkv.containsKey(key)

    fun remove(key: String) = mmkv.removeValueForKey(key)

    fun clear() = mmkv.clearAll()

    companion object {
        private lateinit var current: PrefsHolder

        @JvmStatic
        fun setStore(prefs: PrefsHolder) {
            current = prefs
        }

        @JvmStatic
        fun get(): PrefsHolder = current

        @JvmStatic
        fun getInstance(): PrefsHolder = current
    }
}
