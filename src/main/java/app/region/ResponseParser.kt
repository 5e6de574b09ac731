/*
 * Turns a JSON response string into an ApiResponse2. parseResponse reads the root object and hands
 * one nested object, turned back into text, to parseRules. parseRules walks a further nested
 * object and keeps each array-valued entry as a list of ints in a RuleMap. A missing rules object
 * or a parse failure yields null rather than an exception.
 */
package app.region

import app.log.Logger
import app.text.StringDecoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun String?.defaultIfEmpty(): String {
    return if (this.isNullOrEmpty()) StringDecoder.decode("", "") else this
}

fun JSONArray.toIntList(): List<Int> {
    // An element that is not an integer makes getInt throw; parseRules catches that and returns
    // null.
    return List(this.length()) { i -> this.getInt(i) }
}

fun parseRules(json: String?): RuleMap? {
    try {
        val rulesJson = JSONObject(json.defaultIfEmpty()).optJSONObject(StringDecoder.decode("", "")) ?: return null

        val knownKeys = listOf(
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
        )

        val map = mutableMapOf<String, List<Int>>()

        // Parse known keys first
        knownKeys.forEach { key ->
            rulesJson.optJSONArray(key)?.let { rules ->
                map[key] = rules.toIntList()
            }
        }

        // Then add any remaining keys that hold arrays
        for (key in rulesJson.keys()) {
            // Skips keys already filled from the known list, so those entries come first in the
            // insertion-ordered map; non-array values are dropped.
            if (key !in map) {
                rulesJson.optJSONArray(key)?.let { array ->
                    map[key] = array.toIntList()
                }
            }
        }

        return RuleMap(map)
    } catch (e: Exception) {
        Logger.error(e, StringDecoder.decode("", ""))
        return null
    }
}

fun parseResponse(json: String?): ApiResponse2? {
    return try {
        val root = JSONObject(json ?: "")
        // If the rules object is missing, the whole response is null, even when code and message
        // are present.
        val rules = parseRules(root.optJSONObject(StringDecoder.decode("", ""))?.toString()) ?: return null
        ApiResponse2(
            code = root.optInt(StringDecoder.decode("", "")),
            msg = root.optString(StringDecoder.decode("", "")),
            data = rules
        )
    } catch (_: JSONException) {
        null
    }
}
