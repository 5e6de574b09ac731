/*
 * Converts between JSON and a two-level tree: a Province holds City entries, and each City holds a
 * list of area strings. parseGroup sends each array element through parseItem. groupToJson writes
 * the same shape back through itemToJson. Malformed JSON makes the parsers return null instead of
 * throwing.
 */
package app.region

import app.text.StringDecoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object TreeJson {
    fun parseGroup(json: String?): Province? {
        return try {
            val o = JSONObject(json ?: "")
            Province(
                name = o.optString(StringDecoder.decode("", "")),
                items = o.optJSONArray(StringDecoder.decode("", ""))?.let { arr ->
                    buildList {
                        for (i in 0 until arr.length()) {
                            add(parseItem(arr.optJSONObject(i).toString()))
                        }
                    }
                }
            )
        } catch (_: JSONException) {
            null
        }
    }

    fun parseItem(json: String?): City? {
        return try {
            val o = JSONObject(json ?: "")
            City(
                name = o.optString(StringDecoder.decode("", "")),
                areas = o.optJSONArray(StringDecoder.decode("", ""))?.let { arr ->
                    buildList {
                        for (i in 0 until arr.length()) {
                            add(arr.optString(i))
                        }
                    }
                }
            )
        } catch (_: JSONException) {
            null
        }
    }

    fun groupToJson(province: Province): JSONObject {
        return JSONObject().apply {
            put(StringDecoder.decode("", ""),
                province.name)
            put(StringDecoder.decode("", ""), JSONArray().apply {
                // A null items list is written as an empty array, and null cities stay as JSON
                // null entries.
                for (item in province.items.orEmpty()) {
                    put(if (item == null) null else itemToJson(item))
                }
            })
        }
    }

    fun itemToJson(city: City): JSONObject {
        return JSONObject().apply {
            put(StringDecoder.decode("", ""),
                city.name)
            put(StringDecoder.decode("", ""), JSONArray().apply {
                // A null areas list is written as an empty array, not left out.
                for (a in city.areas.orEmpty()) put(a)
            })
        }
    }
}
