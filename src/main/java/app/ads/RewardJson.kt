/*
 * Reads a Reward's name and amount from JSON text and writes them back as a JSONObject.
 */
package app.ads

import app.text.StringDecoder
import org.json.JSONException
import org.json.JSONObject

/**
 * Null or malformed text returns null; a missing amount reads as 0.
 */
fun parseReward(json: String?) = try {
    val jsonObject = JSONObject(json.orEmpty())
    val name = jsonObject.optString(StringDecoder.decode("", ""))
    val amount = jsonObject.optInt(StringDecoder.decode("", ""))
    Reward(name, amount)
} catch (e: JSONException) {
    null
}

fun Reward.toJson(): JSONObject = JSONObject().apply {
    put(StringDecoder.decode("", ""), rewardName)
    put(StringDecoder.decode("", ""), rewardAmount)
}
