/*
 * Converts an AdBid to and from a JSONObject, getting every field key from StringDecoder.decode.
 */
package app.reward

import org.json.JSONException
import org.json.JSONObject
import app.text.StringDecoder

/**
 * Writes all five fields, so toJson and fromJson must use matching keys for a bid to survive a
 * round trip.
 */
fun AdBid.toJson(): JSONObject = JSONObject().apply {
    put(StringDecoder.decode("", ""), uuid)
    put(StringDecoder.decode("", ""), slotId)
    put(StringDecoder.decode("", ""), platformId)
    put(StringDecoder.decode("", ""), adId)
    put(StringDecoder.decode("", ""), price)
}

/** Parses a bid from its JSON form; returns null when the text is not valid JSON. */
fun fromJson(json: String): AdBid? {
    return try {
        val jsonObject = JSONObject(json)
        // A missing key does not cause a failure: optInt gives 0 and optString gives its default.
        AdBid(
            uuid = jsonObject.optString(StringDecoder.decode("", "")),
            slotId = jsonObject.optInt(StringDecoder.decode("", "")),
            platformId = jsonObject.optInt(StringDecoder.decode("", "")),
            adId = jsonObject.optString(StringDecoder.decode("", "")),
            price = jsonObject.optInt(StringDecoder.decode("", ""))
        )
    } catch (_: JSONException) {
        null
    }
}
