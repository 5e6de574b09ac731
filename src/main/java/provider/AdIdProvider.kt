/*
 * Looks up the advertising ID through the imported AdvertisingIdClient on a background coroutine
 * and hands the ID or an IdException to the callback, while isAvailable defers entirely to the
 * client.
 */
package provider

import android.content.Context
import com.hihonor.ads.identifier.AdvertisingIdClient
import adid.AdIdSource
import adid.IdCallback
import adid.IdException
import app.log.Logger
import app.text.StringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AdIdProvider(private val context: Context) : AdIdSource {

    override fun requestId(getter: IdCallback?) {

        // Work runs on the IO dispatcher, so callbacks arrive on a background thread; a null
        // getter still runs the lookup but drops the result.
        GlobalScope.launch(Dispatchers.IO) {
            Logger.log(StringDecoder.decode("", ""))
            val advertisingIdInfo : AdvertisingIdClient.Info? = AdvertisingIdClient.getAdvertisingIdInfo(context)
            if (advertisingIdInfo == null) {
                getter?.onError(IdException(StringDecoder.decode("", "")))
            }
            else {
                // A set limit flag makes a valid result an error.
                if (advertisingIdInfo.isLimit) {
                    getter?.onError(IdException(StringDecoder.decode("", "")))
                }
                else {
                    Logger.log(StringDecoder.decode("", ""))
                    getter?.onSuccess(advertisingIdInfo.id)
                }
            }
        }
    }

    override fun isAvailable(): Boolean = AdvertisingIdClient.isAdvertisingIdAvailable(context)
}
