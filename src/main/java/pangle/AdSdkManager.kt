package pangle

import android.content.Context

/** The detail gatherer's Pangle side: holds the context once started. */
class AdSdkManager private constructor() {

    var context: Context? = null
        private set

    fun init(context: Context?) {
        if (this.context == null) this.context = context?.applicationContext
    }

    companion object {
        private val holder by lazy { AdSdkManager() }

        @JvmStatic
        fun getInstance(): AdSdkManager = holder
    }
}
