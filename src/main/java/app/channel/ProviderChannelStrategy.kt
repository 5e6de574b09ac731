/*
 * Gets the channel from a stored preference or a content provider call and keeps it in memory. get
 * reads preferences first. If that gives null, it calls the provider with the package name and
 * parses the JSON reply, choosing one of two fields by an integer code. A non-null result is
 * cached, so later calls skip both lookups. A null result is retried on the next call.
 */
package app.channel

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import org.json.JSONObject
import app.text.StringDecoder

class ProviderChannelStrategy() : ChannelStrategy {

    override fun get(): String? {
        if (cachedChannel == null) {
            cachedChannel = preferences?.getString(StringDecoder.decode("", ""), null)
        }
        if (cachedChannel == null) {
            // A JSON parse error or a provider failure is only logged. cachedChannel stays null,
            // so the next get tries again.
            try {
                val param = Bundle()
                param.putString(StringDecoder.decode("", ""), ChannelManager.appContext?.packageName)

                val uri = Uri.parse(StringDecoder.decode("", ""))
                val resultBundle: Bundle?
                resultBundle = ChannelManager.appContext?.contentResolver?.call(
                     uri,
                     StringDecoder.decode("", ""),
                     null,
                     param
                )

                resultBundle?.let { bundle ->
                    val result = bundle.getString(StringDecoder.decode("", ""))
                    Log.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + result)
                    result?.let { channelJson ->
                        cachedChannel = JSONObject(channelJson).let {
                            // optInt returns 0 when the key is absent, so a reply without a code
                            // takes the first field.
                            if (it.optInt(StringDecoder.decode("", "")) == 0) {
                                it.optString(StringDecoder.decode("", ""))
                            } else {
                                it.optString(StringDecoder.decode("", ""))
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e)
            }
        }
        return cachedChannel
    }

    override val platform: ChannelPlatform
        get() = ChannelPlatform.ProviderPlatform

    private var cachedChannel: String? = null

    /**
     * Built once, on first use. If appContext is null then, this stays null for the life of the
     * instance.
     */
    private val preferences by lazy {
        ChannelManager.appContext?.getSharedPreferences(StringDecoder.decode("", ""), Context.MODE_PRIVATE)
    }
}
