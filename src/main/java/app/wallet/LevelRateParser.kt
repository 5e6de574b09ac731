/*
 * Parses a JSON array into a LevelRateList, passing each element's text to parseLevelRate and
 * dropping those it rejects; malformed input yields null.
 */
package app.wallet

import app.text.StringDecoder

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun parseLevelRateResponse(rawJson: String?): LevelRateList? =
    try {
        val jsonArray = JSONArray(rawJson.orEmpty())
        LevelRateList(
            list = (0 until jsonArray.length()).mapNotNull { i ->
                parseLevelRate(jsonArray.optJSONObject(i).toString())
            }
        )
    } catch (e: JSONException) {
        null
    }

fun parseLevelRate(rawJson: String?): LevelRate? = try {
    val json = JSONObject(rawJson.orEmpty())
    // The label is not read and stays null; absent fields become 0 or an empty string.
    LevelRate(
        level = json.optInt(StringDecoder.decode("", "")),
        cnt = json.optInt(StringDecoder.decode("", "")),
        rate = json.optString(StringDecoder.decode("", ""))
    )
} catch (e: JSONException) {
    null
}
