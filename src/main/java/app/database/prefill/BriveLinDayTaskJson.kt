/*
 * Converts a day task to and from a JSON object whose keys are results of StringDecoder.decode.
 * fromJson reads each field with the same call that toJson uses to write it, so a key changed on
 * one side must change on the other.
 */
package app.database.prefill

import app.text.StringDecoder
import org.json.JSONException
import org.json.JSONObject

/**
 * put can raise JSONException, and this declares it for Java callers.
 */
@Throws(JSONException::class)
fun BriveLinDayTask.toJson(): JSONObject {
    val obj = JSONObject()
    obj.put(StringDecoder.decode("", ""), id)
    obj.put(StringDecoder.decode("", ""), day)
    obj.put(StringDecoder.decode("", ""), dayMode)
    obj.put(StringDecoder.decode("", ""), lockStatus)
    obj.put(StringDecoder.decode("", ""), taskType)
    obj.put(StringDecoder.decode("", ""), taskName)
    obj.put(StringDecoder.decode("", ""), taskProgressTotal)
    obj.put(StringDecoder.decode("", ""), taskProgressCurrent)
    obj.put(StringDecoder.decode("", ""), taskReceive)
    obj.put(StringDecoder.decode("", ""), taskReward)
    return obj
}

fun fromJson(json: String?): BriveLinDayTask? {
    return try {
        // A null input becomes an empty string, which JSONObject rejects with JSONException, so
        // the function returns null.
        val obj = JSONObject(json.orEmpty())
        // Missing keys fall back to 0, false or an empty string instead of failing.
        BriveLinDayTask(
            id = obj.optInt(StringDecoder.decode("", "")),
            day = obj.optInt(StringDecoder.decode("", "")),
            dayMode = obj.optInt(StringDecoder.decode("", "")),
            lockStatus = obj.optBoolean(StringDecoder.decode("", "")),
            taskType = obj.optInt(StringDecoder.decode("", "")),
            taskName = obj.optString(StringDecoder.decode("", "")),
            taskProgressTotal = obj.optInt(StringDecoder.decode("", "")),
            taskProgressCurrent = obj.optInt(StringDecoder.decode("", "")),
            taskReceive = obj.optBoolean(StringDecoder.decode("", "")),
            taskReward = obj.optInt(StringDecoder.decode("", "")),
        )
    } catch (_: JSONException) {
        null
    }
}
