package app.prize

import app.text.StringDecoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** Parse a User object from its JSON string. */
fun parseUser(json: String): User? {
    return try {
        val obj = JSONObject(json)
        User(
            name = obj.optString(StringDecoder.decode("", "")),
            avatar = obj.optString(StringDecoder.decode("", "")),
            cash = obj.optLong(StringDecoder.decode("", "")),
            time = obj.optString(StringDecoder.decode("", "")),
        )
    } catch (_: JSONException) {
        null
    }
}

/** Parse a UsersResponse object from its JSON string. */
fun parseUsersResponse(json: String): UsersResponse? {
    return try {
        val obj = JSONObject(json)
        val usersArr = obj.optJSONArray(StringDecoder.decode("", ""))?.let { arr ->
            ArrayList((0 until arr.length()).map { idx -> parseUser(arr.optJSONObject(idx).toString()) })
        }
        val totalObj = obj.optJSONObject(StringDecoder.decode("", ""))?.let { parseTotalData(it.toString()) }
        UsersResponse(users = usersArr, totalData = totalObj)
    } catch (_: JSONException) {
        null
    }
}

/** Serialize a User to a JSONObject containing its fields. */
@Throws(JSONException::class)
fun User.toJson(): JSONObject {
    val obj = JSONObject()
    obj.put(StringDecoder.decode("", ""), this.name)
    obj.put(StringDecoder.decode("", ""), this.avatar)
    obj.put(StringDecoder.decode("", ""), this.cash)
    obj.put(StringDecoder.decode("", ""), this.time)
    return obj
}

/** Serialize a UsersResponse to a JSONObject containing its fields. */
@Throws(JSONException::class)
fun UsersResponse.toJson(): JSONObject {
    val obj = JSONObject()
    val usersArr = JSONArray()
    this.users?.forEach { item -> usersArr.put(item?.toJson()) }
    obj.put(StringDecoder.decode("", ""), usersArr)
    obj.put(StringDecoder.decode("", ""), this.totalData?.toJson())
    return obj
}

/** Serialize a TotalData to a JSONObject containing its fields. */
@Throws(JSONException::class)
fun TotalData.toJson(): JSONObject {
    val obj = JSONObject()
    obj.put(StringDecoder.decode("", ""), this.coins)
    obj.put(StringDecoder.decode("", ""), this.gems)
    return obj
}

/** Parse a TotalData object from its JSON string. */
fun parseTotalData(json: String): TotalData? {
    return try {
        val obj = JSONObject(json)
        TotalData(
            coins = obj.optInt(StringDecoder.decode("", "")),
            gems = obj.optInt(StringDecoder.decode("", "")),
        )
    } catch (_: JSONException) {
        null
    }
}
