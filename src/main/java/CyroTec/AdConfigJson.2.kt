/*
 * Converts AdConfig2 to and from org.json objects, taking every top-level key from
 * StringDecoder.decode and handing each slot to AdConfigCodec. parse leaves any missing section
 * null and returns null on JSONException; toJson writes all three sections, empty when a field is
 * null.
 */
package CyroTec

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.text.StringDecoder

/**
 * 解析JSON字符串
 * @param json JSON字符串
 * @return AdConfig2 对象，解析失败时返回 null
 * */
fun parse(json: String?): AdConfig2? {
    return try {
        val jsonObject = JSONObject(json ?: "")

        // 平台信息
        val platformInfoObj = jsonObject.optJSONObject(StringDecoder.decode("", ""))
        // Each key must be a decimal string such as "3"; otherwise toInt throws
        // NumberFormatException, which is not a JSONException.
        val platformInfo = platformInfoObj?.keys()?.asSequence()?.associate {
            it.toInt() to platformInfoObj.optString(it)
        }
        val contentsArray = jsonObject.optJSONArray(StringDecoder.decode("", ""))
        // optInt turns a non-numeric entry into 0, so [1, "x"] becomes [1, 0].
        val contents = contentsArray?.let { array ->
            (0 until array.length()).map { array.optInt(it) }
        }
        val adListArray = jsonObject.optJSONArray(StringDecoder.decode("", ""))
        val adList = adListArray?.let { array ->
            (0 until array.length()).map { index ->
                val slotObj = array.optJSONObject(index)
                AdConfigCodec.parseAdConfig(slotObj.toString())
            }
        }


        AdConfig2(
            platformInfo = platformInfo,
            contents = contents,
            adList = adList
        )
    } catch (e: JSONException) {
        e.printStackTrace()
        null
    }
}

/**
 * 转换为JSON对象
 * */
@Throws(JSONException::class)
fun AdConfig2.toJson(): JSONObject {
    val jsonObject = JSONObject()

    // 平台信息
    val platformInfoObj = JSONObject()
    // Integer keys become strings, the form parse converts back with toInt.
    platformInfo?.forEach { (key, value) ->
        platformInfoObj.put(key.toString(), value)
    }
    jsonObject.put(StringDecoder.decode("", ""), platformInfoObj)

    // 内容列表
    val contentsArray = JSONArray()
    contents?.forEach { content ->
        contentsArray.put(content)
    }
    jsonObject.put( StringDecoder.decode("", ""), contentsArray)

    // 广告配置列表
    val adListArray = JSONArray()
    adList?.forEach { slot ->
        val slotJson = slot?.let { AdConfigCodec.toJson(it) }
        // Null slots are still put, keeping array positions aligned with adList.
        adListArray.put(slotJson)
    }
    jsonObject.put( StringDecoder.decode("", ""), adListArray)

    return jsonObject
}
