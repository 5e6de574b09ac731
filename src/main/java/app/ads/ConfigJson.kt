/*
 * Converts a PushPayload to and from JSON: parseAdConfig reads five string fields into a
 * PushPayload, and toJson writes the same five properties into a new JSONObject.
 */
package app.ads

import app.text.StringDecoder
import org.json.JSONException
import org.json.JSONObject

/**
 * Null or empty input becomes "", which JSONObject rejects with JSONException, so the result is
 * null; optString gives "" for absent keys.
 */
fun parseAdConfig(json: String?): PushPayload? = try {
    val jsonObject = JSONObject(json.orEmpty())
    val deepLink = jsonObject.optString(StringDecoder.decode("", ""))
    val coverUrl = jsonObject.optString(StringDecoder.decode("", ""))
    val linkUrl = jsonObject.optString(StringDecoder.decode("", ""))
    val channel = jsonObject.optString(StringDecoder.decode("", ""))
    val taskId = jsonObject.optString(StringDecoder.decode("", ""))
    PushPayload(
        deepLink = deepLink,
        coverUrl = coverUrl,
        linkUrl = linkUrl,
        channel = channel,
        taskId = taskId,
    )
} catch (e: JSONException) {
    null
}

fun PushPayload.toJson(): JSONObject = JSONObject().apply {
    put(StringDecoder.decode("", ""), deepLink)
    put(StringDecoder.decode("", ""), coverUrl)
    put(StringDecoder.decode("", ""), linkUrl)
    put(StringDecoder.decode("", ""), channel)
    put(StringDecoder.decode("", ""), taskId)
}
