/*
 * Looks up the advertising ID through the imported AdvertisingIdClient in a background IO
 * coroutine and reports either the ID or an IdException to the callback, refusing when ad tracking
 * is limited. isAvailable widens the client's own check by also probing for installed packages.
 */
package provider

import android.content.Context
import com.huawei.hms.ads.identifier.AdvertisingIdClient
import adid.AdIdSource
import adid.IdCallback
import adid.IdException
import app.log.Logger
import app.text.StringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AdIdProviderWithPackageCheck(private val context: Context) : AdIdSource {

    override fun requestId(getter: IdCallback?) {

        // Callbacks fire on an IO thread; with a null getter nobody is notified.
        GlobalScope.launch(Dispatchers.IO) {
            Logger.log(StringDecoder.decode("", ""))
            val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)

            if (advertisingIdInfo == null) {
                getter?.onError(IdException(StringDecoder.decode("", "")))
            }
            else {

                if (advertisingIdInfo.isLimitAdTrackingEnabled()) {
                    getter?.onError(IdException(StringDecoder.decode("", "")))
                }
                else {
                    Logger.log(StringDecoder.decode("", ""))
                    getter?.onSuccess(advertisingIdInfo.id)
                }
            }
        }
    }

    override fun isAvailable(): Boolean {

        // Available if the client reports it or any of the listed packages is installed
        return try {
            // The || chain short-circuits, so a true client check skips every package lookup.
            // runCatching turns a failed lookup, such as a missing package, into null, so the
            // chain moves on to the next package.
            AdvertisingIdClient.isAdvertisingIdAvailable(context)
                    || runCatching { context.packageManager.getPackageInfo(StringDecoder.decode("", ""), 0) }.getOrNull() != null
                    || runCatching { context.packageManager.getPackageInfo(StringDecoder.decode("", ""), 0) }.getOrNull() != null
                    || runCatching { context.packageManager.getPackageInfo(StringDecoder.decode("", ""), 0) }.getOrNull() != null

        } catch (e: Exception) {
            // Only an exception from the client check itself reaches here and yields false.
            Logger.log(e)
            false
        }
    }
}
