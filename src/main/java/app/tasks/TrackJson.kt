/*
 * Converts tracks and track lists to and from org.json objects, with keys taken from
 * StringDecoder.decode. The parse functions return null instead of throwing when the text is not
 * valid JSON, and the write functions build new objects field by field. parseTrackList hands each
 * array element to parseTrack, and trackListToJson hands each track to trackToJson, so both
 * directions share one field mapping.
 */
package app.tasks

import app.text.StringDecoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun parseTrack(json: String?): Track? {
    return try {
        // A null input becomes an empty string, which JSONObject rejects, so null and malformed
        // text both reach the catch and return null.
        val jsonObject = JSONObject(json ?: "")
        // optString gives an empty string for a missing key, so a parsed Track has no null fields
        // even when the source lacked them.
        Track(
            title =jsonObject.optString(StringDecoder.decode("", "")),
            time = jsonObject.optString(StringDecoder.decode("", "")),
            img1 = jsonObject.optString(StringDecoder.decode("", "")),
            img2 = jsonObject.optString(StringDecoder.decode("", "")),
            mp3Url = jsonObject.optString(StringDecoder.decode("", "")),
            level = jsonObject.optString(StringDecoder.decode("", ""))
        )
    } catch (e: JSONException) {
        null
    }
}

fun parseTrackList(json: String?): TrackList? {
    return try {
        val jsonObject = JSONObject(json ?: "")
        // A missing or non-array value gives null here, which yields TrackList(null) rather than
        // an empty list.
        val jsonArray = jsonObject.optJSONArray(StringDecoder.decode("", ""))
        val tracks = jsonArray?.let { array ->
            (0 until array.length()).map { index ->
                val trackJson = array.optJSONObject(index)
                // A non-object element comes back as null, its text fails to parse inside
                // parseTrack, and that position holds a null entry.
                parseTrack(trackJson.toString())
            }
        }
        TrackList(tracks)
    } catch (e: JSONException) {
        null
    }
}

fun Track.trackToJson(): JSONObject {
    val jsonObject = JSONObject()
    // Android's JSONObject.put removes the key when the value is null, so null fields are left out
    // and parse back as empty strings.
    jsonObject.put(StringDecoder.decode("", ""), title)
    jsonObject.put(StringDecoder.decode("", ""), time)
    jsonObject.put(StringDecoder.decode("", ""), img1)
    jsonObject.put(StringDecoder.decode("", ""), img2)
    jsonObject.put(StringDecoder.decode("", ""), mp3Url)
    jsonObject.put(StringDecoder.decode("", ""), level)
    return jsonObject
}

fun TrackList.trackListToJson(): JSONObject {
    val jsonObject = JSONObject()
    val jsonArray = JSONArray()
    // A null ylist writes an empty array, and null tracks are appended as null elements.
    this.ylist?.forEach { track ->
        jsonArray.put(track?.trackToJson())
    }
    jsonObject.put(StringDecoder.decode("", ""), jsonArray)
    return jsonObject
}
