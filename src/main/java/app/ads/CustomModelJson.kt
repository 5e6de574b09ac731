package app.ads

import app.text.StringDecoder
import org.json.JSONException
import org.json.JSONObject

// Returns null when the input is not valid JSON; a null input is parsed as "".
internal fun fromJson(json: String?): CustomModel? {
    return try {
        val keyJson = JSONObject(json ?: "").optString(StringDecoder.decode("", ""))

        CustomModel(
            customModel = keyJson
        )
    } catch (ignore: JSONException) {
        null
    }
}

internal fun CustomModel.toJson(): JSONObject {
    return JSONObject().apply {
        put(StringDecoder.decode("", ""), customModelAlias)
    }
}
