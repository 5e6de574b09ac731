/*
 * Converts the parallel ad configuration between JSON and ParallelConfig. Parsing reads two
 * integers and an optional waterfall array whose entries each go through parseAdConfig. toJson
 * writes the same three fields back, delegating each entry to AdConfig.toJson.
 */
package ad.config

import CyroTec.AdConfig
import CyroTec.ParallelConfig
import CyroTec.parseAdConfig
import CyroTec.toJson
import app.text.StringDecoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 从JSON字符串解析并发广告配置。
 *
 * @param json JSON字符串
 * @return [ParallelConfig] 实例，如果解析失败则返回 null。
 */
fun parseParallelConfig(json: String?): ParallelConfig? {
    return try {
        // A null input is parsed as an empty string, and any JSONException raised while parsing
        // makes the function return null.
        val jsonObj = JSONObject(json ?: "")
        // optInt yields 0 when the key is missing or not numeric, so parsing does not fail on
        // absent sizes or times.
        val parallelSize = jsonObj.optInt(StringDecoder.decode("", ""))
        val parallelTime = jsonObj.optInt(StringDecoder.decode("", ""))

        val waterfallJsonArray = jsonObj.optJSONArray(StringDecoder.decode("", ""))
        // An absent array gives a null waterfall, distinct from the empty list produced by an
        // empty array.
        val waterfall = if (waterfallJsonArray != null) {
            val list = mutableListOf<AdConfig?>()
            for (i in 0 until waterfallJsonArray.length()) {
                val adConfigJson = waterfallJsonArray.optJSONObject(i)
                list.add(parseAdConfig(adConfigJson.toString()))
            }
            list
        } else {
            null
        }

        ParallelConfig(
            parallelSize = parallelSize,
            parallelTime = parallelTime,
            waterfall = waterfall
        )
    } catch (e: JSONException) {
        null
    }
}

/**
 * 将 [ParallelConfig] 对象转换为 [JSONObject]。
 *
 * @return [JSONObject] 实例
 * @throws JSONException 如果转换过程中发生错误
 */
@Throws(JSONException::class)
fun ParallelConfig.toJson(): JSONObject {
    val jsonObject = JSONObject()
    jsonObject.put(StringDecoder.decode("", ""), parallelSize)
    jsonObject.put(StringDecoder.decode("", ""), parallelTime)
    val waterfallJsonArray = JSONArray()
    // A null waterfall is written as an empty array, so a round trip turns null into an empty
    // list.
    waterfall?.forEach { adConfig ->
        waterfallJsonArray.put(adConfig?.toJson())
    }
    jsonObject.put(StringDecoder.decode("", ""), waterfallJsonArray)
    return jsonObject
}
