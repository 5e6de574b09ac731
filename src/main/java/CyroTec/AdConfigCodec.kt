/*
 * Converts an ad slot between JSON text and AdSlot2, reading four scalar fields and three nested
 * sections under decoded keys. Each nested section is turned back into a string and handed to its
 * own parser, and a null result leaves that field null. toJson writes the same keys in the same
 * order.
 */
package CyroTec

import org.json.JSONException
import org.json.JSONObject
import app.text.StringDecoder
import ad.config.parseParallelConfig
import ad.config.toJson

object AdConfigCodec {

    fun parseAdConfig(json: String?): AdSlot2? {
        return try {
            // A null input becomes empty text, which the JSONObject constructor rejects with a
            // JSONException, so null or malformed input returns null; missing numeric fields
            // default to 0 through optInt.
            val data = JSONObject(json ?: "")
            val slotId: Int = data.optInt(StringDecoder.decode("", ""))
            val slotName: String = data.optString(StringDecoder.decode("", ""))
            val enable: Int = data.optInt(StringDecoder.decode("", ""))
            val globalTime: Int = data.optInt(StringDecoder.decode("", ""))
            // When a section is absent, optJSONObject gives null, so the nested parser also
            // receives null, fails the same way and returns null, and the slot is still built with
            // that field null.
            val biddingObj = data.optJSONObject(StringDecoder.decode("", ""))
            val biddingAD: WaterfallConfig? = WaterfallConfigCodec.parseWaterfallConfig(biddingObj?.toString())
            val priceObj = data.optJSONObject(StringDecoder.decode("", ""))
            val priceAD: ParallelConfig? = parseParallelConfig(priceObj?.toString())
            val waterfallObj = data.optJSONObject(StringDecoder.decode("", ""))
            val waterfallAD: WaterfallList? = WaterfallListCodec.parseWaterfallList(waterfallObj?.toString())
            AdSlot2(slotId, slotName, enable, globalTime, biddingAD, priceAD, waterfallAD)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    @Throws(JSONException::class)
    fun toJson(instance: AdSlot2): JSONObject {
        val data = JSONObject()
        data.put(StringDecoder.decode("", ""), instance.slotId)
        data.put(StringDecoder.decode("", ""), instance.slotName)
        data.put(StringDecoder.decode("", ""), instance.enable)
        data.put(StringDecoder.decode("", ""), instance.globalTime)
        // org.json's put removes the key when the value is null, so absent sections are left out
        // of the output rather than written as null.
        data.put(StringDecoder.decode("", ""), instance.biddingAD?.let { WaterfallConfigCodec.toJson(it) })
        data.put(StringDecoder.decode("", ""), instance.priceAD?.toJson())
        data.put(StringDecoder.decode("", ""), instance.waterfallList?.let { WaterfallListCodec.toJson(it) })
        return data
    }
}
