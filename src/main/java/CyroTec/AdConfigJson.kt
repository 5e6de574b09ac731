/*
 * Converts AdConfig to and from org.json objects. Parsing reads each field with opt getters, so a
 * missing or mistyped key gives 0 or an empty string instead of an error. Writing puts the same
 * five fields under keys from Strings.decode.
 */
package CyroTec

import app.text.StringDecoder as Strings
import org.json.JSONException
import org.json.JSONObject

fun parseAdConfig(json: String?): AdConfig? {
    return try {
        // Null input becomes empty text, which JSONObject rejects with JSONException, so
        // parseAdConfig(null) returns null.
        val jsonObject = JSONObject(json ?: "")
        AdConfig(
            platformId = jsonObject.optInt(Strings.decode("", "")),
            adId = jsonObject.optString(Strings.decode("", "")),
            model = jsonObject.optString(Strings.decode("", "")),
            price = jsonObject.optInt(Strings.decode("", "")),
            enable = jsonObject.optInt(Strings.decode("", ""))
        )
    } catch (e: JSONException) {
        // Malformed JSON is only logged; callers must handle the null result.
        e.printStackTrace()
        null
    }
}

@Throws(JSONException::class)
fun AdConfig.toJson(): JSONObject {
    return JSONObject().apply {
        put(Strings.decode("", ""), platformId)
        put(Strings.decode("", ""), adId)
        put(Strings.decode("", ""), model)
        put(Strings.decode("", ""), price)
        put(Strings.decode("", ""), enable)
    }
}
