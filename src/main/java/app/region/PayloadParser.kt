/*
 * Turns a JSON response string into an ApiResponse whose data is a DeepLink. parsePayload reads
 * the code and message, then serialises the nested object back to text and passes it to
 * parseDeepLink. Malformed JSON gives null instead of throwing.
 */
package app.region

import app.text.StringDecoder
import org.json.JSONException
import org.json.JSONObject

object PayloadParser {

    fun parsePayload(json: String?): ApiResponse? {
        return try {
            val o = JSONObject(json ?: "")
            ApiResponse(
                code = o.optInt(StringDecoder.decode("", "")),
                msg = o.optString(StringDecoder.decode("", "")),
                data = parseDeepLink(o.optJSONObject(StringDecoder.decode("", ""))?.toString())
            )
        } catch (_: JSONException) {
            null
        }
    }

    fun parseDeepLink(json: String?): DeepLink? {
        return try {
            val o = JSONObject(json ?: "")
            DeepLink(
                didi = o.optString(StringDecoder.decode("", "")),
                dida = o.optString(StringDecoder.decode("", "")),
                amap = o.optString(StringDecoder.decode("", "")),
                caocao = o.optString(StringDecoder.decode("", ""))
            )
        } catch (_: JSONException) {
            null
        }
    }
}
