/*
 * Builds signed API requests from protobuf messages. At object initialisation it fills a set of
 * string constants through StringDecoder, marking some as URLs. computeSignature prints a message
 * as JSON, flattens it into a key-sorted map, passes that map to Entry.HeartBeat and keeps the
 * first 15 characters of the result. sendRequest and sendRequestFromClient compute that signature
 * and attach it, with the package name, version code and elapsed seconds, as two headers before
 * executing the call. The signing and request paths read AppContextHolder.appContext.
 */
package app.api.signed

import app.url.DefaultUrl
import app.url.NamedUrl
import app.options.RequestOptions
import app.http.AwardViewModel
import app.http.RequestCall
import app.info.decryptAesIv
import app.info.AppContextHolder
import app.session.TimeTracker
import app.text.StringDecoder
import com.google.okhtp3ex.Entry
import com.google.protobuf.InvalidProtocolBufferException
import com.google.protobuf.MessageOrBuilder
import java.util.SortedMap
import kotlin.jvm.JvmStatic
import okio.ByteString.Companion.encodeUtf8
import org.json.JSONException
import org.json.JSONObject

object RequestSigner {

    /**
     * Each constant is computed once, when the object is first accessed. The DefaultUrl and
     * NamedUrl annotations tag which constants serve as request base URLs.
     */
    @JvmField val configValue01 = StringDecoder.decode("", "")
    @JvmField @DefaultUrl val configValue02 = StringDecoder.decode("", "")
    @JvmField @NamedUrl(name = "TestBaseUrl") val testBaseUrl = StringDecoder.decode("", "")
    @JvmField @NamedUrl(name = "BaseFeeUrl") val feeBaseUrl = StringDecoder.decode("", "")
    @JvmField val configValue05 = StringDecoder.decode("", "")
    @JvmField val configValue03 = StringDecoder.decode("", "")
    @JvmField val configValue07 = StringDecoder.decode("", "")
    @JvmField val configValue08 = StringDecoder.decode("", "")
    @JvmField val configValue09 = StringDecoder.decode("", "")
    @JvmField val configValue10 = StringDecoder.decode("", "")
    @JvmField val configValue04 = StringDecoder.decode("", "")
    @JvmField val configValue12 = StringDecoder.decode("", "")
    @JvmField val configValue13 = StringDecoder.decode("", "")
    @JvmField val configValue14 = StringDecoder.decode("", "")
    @JvmField val configValue15 = StringDecoder.decode("", "")
    @JvmField val configValue06 = StringDecoder.decode("", "")
    @JvmField val configValue17 = StringDecoder.decode("", "")
    @JvmField val configValue18 = StringDecoder.decode("", "")
    @JvmField val configValue19 = StringDecoder.decode("", "")
    @JvmField val configValue16 = StringDecoder.decode("", "")
    @JvmField val configValue11 = StringDecoder.decode("", "")
    @JvmField val configValue22 = StringDecoder.decode("", "")
    @JvmField val configValue23 = StringDecoder.decode("", "")
    @JvmField val configValue24 = StringDecoder.decode("", "")
    @JvmField val configValue25 = StringDecoder.decode("", "")
    @JvmField val configValue26 = StringDecoder.decode("", "")
    @JvmField val configValue27 = StringDecoder.decode("", "")
    @JvmField val configValue28 = StringDecoder.decode("", "")
    @JvmField val configValue29 = StringDecoder.decode("", "")
    @JvmField val configValue30 = StringDecoder.decode("", "")
    @JvmField val configValue31 = StringDecoder.decode("", "")
    @JvmField val configValue32 = StringDecoder.decode("", "")
    @JvmField val configValue33 = StringDecoder.decode("", "")
    @JvmField val configValue34 = StringDecoder.decode("", "")
    @JvmField val configValue35 = StringDecoder.decode("", "")
    @JvmField val configValue36 = StringDecoder.decode("", "")

    /**
     * Fetches a fresh key from Entry.decode on every call and returns whatever the decryptAesIv
     * extension yields for param with that key.
     */
    @JvmStatic
    fun sign(param: String): String {
        val key = Entry.decode()
        return param.decryptAesIv(key)
    }

    /**
     * Hashes the UTF-8 bytes with okio and returns lowercase hex, so "abc" gives
     * 900150983cd24fb0d6963f7d28e17f72.
     */
    @JvmStatic
    fun md5Hex(src: String): String? = src.encodeUtf8().md5().hex()

    @Throws(InvalidProtocolBufferException::class, JSONException::class)
    fun computeSignature(message: MessageOrBuilder): String {
        // Default-valued fields such as 0 or "" are still printed, so the key set does not depend
        // on which fields were set. Keys keep their .proto spelling rather than lowerCamelCase.
        val jsonPrinter = com.google.protobuf.util.JsonFormat.printer()
            .includingDefaultValueFields()
            .preservingProtoFieldNames()
        val json = jsonPrinter.print(message)

        // The sorted map orders keys by String natural order before signing. A nested key that
        // equals a top-level key overwrites whichever value was stored first.
        val paramsMap = sortedMapOf<String, Any>()
        val root = JSONObject(json)

        root.keys().forEach { key ->
            if (key == StringDecoder.decode("", "")) {
                // The fields of this nested object are flattened into the top-level map
                val reqBase = root.getJSONObject(key)
                // Values are stored as their toString text, so 5 becomes "5" and a nested object
                // or array becomes compact JSON text.
                reqBase.keys().forEach { baseKey ->
                    paramsMap[baseKey] = reqBase[baseKey].toString()
                }
            } else {
                paramsMap[key] = root[key].toString()
            }
        }

        // substring throws StringIndexOutOfBoundsException if signParams returns fewer than 15
        // characters.
        val n = 15
        val signatureSrc = signParams(paramsMap)
        return signatureSrc.substring(0, n)
    }

    /**
     * Passes the application context and the sorted map to Entry.HeartBeat and returns its string
     * unchanged.
     */
    fun signParams(paramsMap: SortedMap<String, Any>): String {
        val buildConfigSign = Entry.HeartBeat(AppContextHolder.appContext, paramsMap)

        return buildConfigSign
    }

    /**
     * The first header is package name, colon and versionCode, for example "pkg:42". The second
     * header is elapsed time divided by 1000 using integer division, followed by the signature
     * with no separator. A value of 12345 therefore gives "12" plus the signature.
     */
    fun sendRequest(api: String, message: MessageOrBuilder): RequestCall {
        val signature = computeSignature(message)

        return AwardViewModel.appWidgetManager
            .newRequest(api)
            .withOptions(RequestOptions(null))

            .addHeader(
                StringDecoder.decode("", ""),
                AppContextHolder.appContext.packageName + ":" +
                    AppContextHolder.appContext.packageManager
                        .getPackageInfo(AppContextHolder.appContext.packageName, 0).versionCode
            )

            .addHeader(
                StringDecoder.decode("", ""),
                (TimeTracker.getElapsedTime() / 1000).toString() + signature
            )

            .execute(message)
    }

    /**
     * Differs from sendRequest only in calling build() and casting the result to RequestCall
     * before adding options. The cast throws ClassCastException if build() returns another type.
     */
    fun sendRequestFromClient(api: String, message: MessageOrBuilder): RequestCall {
        val signature = computeSignature(message)

        return (AwardViewModel.appWidgetManager.newRequest(api).build() as RequestCall)
            .withOptions(RequestOptions(null))
            .addHeader(
                StringDecoder.decode("", ""),
                AppContextHolder.appContext.packageName + ":" + AppContextHolder.appContext.packageManager.getPackageInfo(AppContextHolder.appContext.packageName, 0).versionCode
            )
            .addHeader(
                StringDecoder.decode("", ""),
                (TimeTracker.getElapsedTime() / 1000).toString() + signature
            )
            .execute(message)
    }

}
