/*
 * Converts PlatformAd to and from JSON, reading two ints and two strings and writing them back.
 */
package app.ads

import app.text.StringDecoder
import org.json.JSONException
import org.json.JSONObject

fun String?.parsePlatformAd() = try {
    val jsonObject = JSONObject(orEmpty())
    // optInt yields 0 for a missing or non-numeric value, so absent numbers read as 0 rather than
    // failing.
    val duration = jsonObject.optInt(StringDecoder.decode("", ""))
    val platformId = jsonObject.optInt(StringDecoder.decode("", ""))
    val platformAppId = jsonObject.optString(StringDecoder.decode("", ""))
    val platformAdId = jsonObject.optString(StringDecoder.decode("", ""))

    PlatformAd(
        duration = duration,
        platformId = platformId,
        platformAppId = platformAppId,
        platformAdId = platformAdId,
    )
} catch (e: JSONException) {
    null
}

fun PlatformAd.toJson(): JSONObject = JSONObject().apply {
    put(StringDecoder.decode("", ""), duration)
    put(StringDecoder.decode("", ""), platformId)
    // org.json drops the key when put is given null, so a null id is left out.
    put(StringDecoder.decode("", ""), platformAppId)
    put(StringDecoder.decode("", ""), platformAdId)
}
