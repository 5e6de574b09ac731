/*
 * Converts the two aliased response types to and from JSON under decoded keys. The record writer
 * nests the charge writer's output, and the record parser hands the nested object's text to the
 * charge parser.
 */
package app.api.signed

import app.api.signed.ApiResponse as BatteryRecord
import app.api.signed.Location as ChargeInfo
import app.text.StringDecoder
import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
fun ChargeInfo.toChargeJson(): JSONObject = JSONObject().apply {
    put(StringDecoder.decode("", ""), province)
    put(StringDecoder.decode("", ""), city)
    put(StringDecoder.decode("", ""), county)
    // Android's put throws JSONException for NaN or infinite doubles, so lat and lon must be
    // finite.
    put(StringDecoder.decode("", ""), lat)
    put(StringDecoder.decode("", ""), lon)
}

@Throws(JSONException::class)
fun BatteryRecord.toRecordJson(): JSONObject = JSONObject().apply {
    put(StringDecoder.decode("", ""), code)
    put(StringDecoder.decode("", ""), msg)
    // A null data removes this key rather than storing a JSON null.
    put(StringDecoder.decode("", ""), data?.toChargeJson())
}

fun String?.parseBatteryRecord(): BatteryRecord? = try {
    // A null or malformed string makes the constructor throw, and the catch turns that into null.
    val json = JSONObject(orEmpty())
    BatteryRecord(
        code = json.optInt(StringDecoder.decode("", "")),
        msg = json.optString(StringDecoder.decode("", "")),
        data = json.optJSONObject(StringDecoder.decode("", ""))?.toString().parseChargeInfo()
    )
} catch (exception: JSONException) {
    null
}

fun String?.parseChargeInfo(): ChargeInfo? = try {
    // Missing keys become empty strings and NaN coordinates instead of failing.
    val json = JSONObject(orEmpty())
    ChargeInfo(
        province = json.optString(StringDecoder.decode("", "")),
        city = json.optString(StringDecoder.decode("", "")),
        county = json.optString(StringDecoder.decode("", "")),
        lat = json.optDouble(StringDecoder.decode("", "")),
        lon = json.optDouble(StringDecoder.decode("", ""))
    )
} catch (exception: JSONException) {
    null
}
