/*
 * Sends a signed form request and hands the parsed result to a callback. fetch puts one body
 * entry, merges it over the fields from commonParams, and has sign hash the merged map before the
 * signature entry is added. It then launches a coroutine in a process-wide lifecycle scope, builds
 * the call with request and collects its String response flow. On code 200 the data is stored
 * through InventoryData and passed to the callback; otherwise the message is shown as a toast.
 */
package app.api.signed

import app.url.NamedUrl as LoginCallback
import DrariZo.LifecycleScopes
import app.flow.ResponseTypes
import app.flow.buildResponseFlow
import app.envcheck.AppConfig
import app.info.AppContextHolder
import app.inventory.InventoryData
import app.http.AwardViewModel
import app.preload.AdPreloader as AppServices
import app.session.TimeTracker
import app.text.StringDecoder
import app.toast.ToastHelper
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import okio.ByteString.Companion.encodeUtf8

object PureApi {

    @LoginCallback(name = "PureUrl")
    @JvmField
    val pureUrl = StringDecoder.decode("", "")

    @LoginCallback(name = "TestPureUrl")
    @JvmField
    val testPureUrl = StringDecoder.decode("", "")

    @JvmField
    val constant1 = StringDecoder.decode("", "")

    @JvmField
    val constant2 = StringDecoder.decode("", "")

    @JvmField
    val constant3 = StringDecoder.decode("", "")

    @JvmField
    val constant4 = StringDecoder.decode("", "")

    @JvmField
    val constant5 = StringDecoder.decode("", "")

    @JvmField
    val constant6 = StringDecoder.decode("", "")

    @JvmField
    val constant7 = StringDecoder.decode("", "")

    @JvmField
    val constant8 = StringDecoder.decode("", "")

    @JvmField
    val constant9 = StringDecoder.decode("", "")

    @JvmField
    val constant10 = StringDecoder.decode("", "")

    @JvmField
    val constant11 = StringDecoder.decode("", "")

    @JvmField
    val constant12 = StringDecoder.decode("", "")

    @JvmField
    val constant13 = StringDecoder.decode("", "")

    @JvmField
    val constant14 = StringDecoder.decode("", "")

    @JvmField
    val constant15 = StringDecoder.decode("", "")

    @JvmField
    val constant16 = StringDecoder.decode("", "")

    @JvmField
    val signSuffix = StringDecoder.decode("", "")

    @JvmField
    val appKey = StringDecoder.decode("", "")

    fun fetch(onResponse: (Location?) -> Unit) {
        val bodyParams = mutableMapOf<String, Any>()
        bodyParams[StringDecoder.decode("", "")] = ""
        val reqParams = commonParams(bodyParams)
        // Signing runs after the common fields are merged, so the hash covers appKey, timestamp,
        // ids and version. The signature entry itself is added only after it is computed.
        reqParams[StringDecoder.decode("", "")] = sign(reqParams)
        val lifecycleOwner = ProcessLifecycleOwner.get()
        // Both owner arguments are ProcessLifecycleOwner, so the scope follows the app process
        // rather than a screen.
        val ctx = LifecycleScopes.lifecycleScope("", "", lifecycleOwner, lifecycleOwner)
        ctx.launch {
            val call = request(StringDecoder.decode("", ""), reqParams)
            val responseType = ResponseTypes.of(String::class.java)
            buildResponseFlow<String>("", "", responseType, call, responseType)
                .catch { }
                .collect {
                    val response = it.parseBatteryRecord()
                    // A null parse result or any code other than 200 takes the toast branch, where
                    // msg is null if the response itself is null.
                    if (response != null && response.code == 200) {
                        InventoryData.getInstance(StringDecoder.decode("", ""))
                            .write(StringDecoder.decode("", "") + response.data)
                        onResponse.invoke(response.data)
                    } else {
                        ToastHelper.show(response?.msg)
                    }
                }
        }
    }

    // md5 over appKey, the sorted "key=value" pairs (two keys skipped), one body value and the suffix
    fun sign(pureRequestBody: LinkedHashMap<String, Any>): String {
        var signStr = ""
        // toSortedMap orders keys by natural String order, and each kept pair gets a trailing "&".
        for (item in pureRequestBody.toSortedMap()) {
            if (item.key != StringDecoder.decode("", "") && item.key != StringDecoder.decode("", "")) {
                signStr += "${item.key}=${item.value}&"
            }
        }
        // substring drops the last "&": pairs a=1 and b=2 give "a=1&b=2&" and then "a=1&b=2". If
        // every key is skipped, the string is empty and substring(0, -1) throws. A missing body
        // value is appended as "null". okio's hex() yields 32 lowercase hex characters.
        return (
            appKey + signStr.substring(0, signStr.length - 1) +
                pureRequestBody[StringDecoder.decode("", "")] + signSuffix
            ).encodeUtf8().md5().hex()
    }

    /**
     * Entries keep insertion order. Because putAll runs last, caller params replace common fields
     * that share a key.
     */
    fun commonParams(params: Map<String, Any>?): LinkedHashMap<String, Any> {
        val args = linkedMapOf<String, Any>(
            StringDecoder.decode("", "") to appKey,
            StringDecoder.decode("", "") to TimeTracker.currentTimeMillis() / 1000,
            StringDecoder.decode("", "") to kotlin.run {
                // refresh runs before the app id is read. When getAppId returns null, the package
                // name is used instead.
                AppServices.getInstance().refresh()
                val appId = AppConfig.getAppId()
                val packageName = AppContextHolder.appContext!!.packageName
                appId ?: packageName
            },
            StringDecoder.decode("", "") to AppContextHolder.appContext!!.packageName,
            StringDecoder.decode("", "") to kotlin.run {
                // Every use of appContext!! throws if the holder is still unset, so it must be set
                // before any request is built.
                AppContextHolder.appContext!!.packageManager.getPackageInfo(
                    AppContextHolder.appContext!!.packageName,
                    0
                ).versionCode
            }
        )
        params?.let {
            args.putAll(params)
        }
        return args
    }

    /**
     * Returns the form request builder with every param added, which fetch passes into
     * buildResponseFlow.
     */
    fun request(api: String, params: Map<String, Any>) =
        AwardViewModel.appWidgetManager.newRequest(api).form()
            .addParams(params)
}
