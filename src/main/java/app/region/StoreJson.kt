/*
 * Converts brand responses to and from JSON through three nested layers: brand, store list and
 * single store. Every key comes from StringDecoder.decode. Parsers catch only JSONException and
 * return null, and the serializers follow the same nesting.
 */
package app.region

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.text.StringDecoder

/** 品牌响应 JSON 解析：解析失败时返回 null。 */
fun parseBrand(json: String?): ApiResult? = try {
    // A null json becomes an empty string, which JSONObject rejects, so null input returns null.
    JSONObject(json.orEmpty()).run {
        // A missing code defaults to 0 and a missing message to an empty string; a missing nested
        // object calls parseStoreList(null), so data becomes null.
        ApiResult(
            optInt(StringDecoder.decode("", "")),
            optString(StringDecoder.decode("", "")),
            parseStoreList(optJSONObject(StringDecoder.decode("", ""))?.toString())
        )
    }
} catch (e: JSONException) {
    null
}

/** 门店列表 JSON 解析：逐项映射为 [Place]。 */
fun parseStoreList(json: String?): StoreList? = try {
    // Only the object itself must parse: a missing array still yields StoreList(null), and each
    // element parseStore cannot parse becomes a null entry.
    JSONObject(json.orEmpty())
        .optJSONArray(StringDecoder.decode("", ""))
        ?.let { array -> (0 until array.length()).map { parseStore(array.optJSONObject(it).toString()) } }
        .let { StoreList(it) }
} catch (e: JSONException) {
    null
}

/** 单门店 JSON 解析：缺失字段统一回退为空串。 */
fun parseStore(json: String?): Place? = try {
    JSONObject(json.orEmpty()).run {
        // Arguments are positional, so the key order here must match Place's constructor.
        Place(
            optString(StringDecoder.decode("", "")),
            optString(StringDecoder.decode("", "")),
            optString(StringDecoder.decode("", "")),
            optString(StringDecoder.decode("", "")),
            optString(StringDecoder.decode("", "")),
            optString(StringDecoder.decode("", "")),
            optString(StringDecoder.decode("", "")),
            optString(StringDecoder.decode("", "")),
            optString(StringDecoder.decode("", "")),
        )
    }
} catch (e: JSONException) {
    null
}

/** 品牌响应序列化。 */
fun ApiResult.brandToJson(): JSONObject = JSONObject().apply {
    put(StringDecoder.decode("", ""), code)
    put(StringDecoder.decode("", ""), message)
    // org.json removes a key that is put with a null value, so a null data leaves the key out.
    put(StringDecoder.decode("", ""), data?.storeListToJson())
}

/** 门店列表序列化：空元素写入 null。 */
fun StoreList.storeListToJson(): JSONObject = JSONObject().apply {
    put(
        StringDecoder.decode("", ""),
        JSONArray().apply { dataList?.forEach { put(it?.storeToJson()) } }
    )
}

/** 单门店序列化。 */
fun Place.storeToJson(): JSONObject = JSONObject().apply {
    put(StringDecoder.decode("", ""), address)
    put(StringDecoder.decode("", ""), category)
    put(StringDecoder.decode("", ""), city)
    put(StringDecoder.decode("", ""), district)
    put(StringDecoder.decode("", ""), lat)
    put(StringDecoder.decode("", ""), lng)
    put(StringDecoder.decode("", ""), province)
    put(StringDecoder.decode("", ""), tel)
    put(StringDecoder.decode("", ""), title)
}
