/*
 * Converts WaterfallList to and from JSON holding one array under a decoded key, handling elements
 * the same way as WaterfallConfigCodec but with no bidding time. Parse failures become a null
 * result, and serialisation failures are thrown as JSONException.
 */
package CyroTec

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.text.StringDecoder

object WaterfallListCodec {

    fun parseWaterfallList(json: String?): WaterfallList? {
        return try {
            val data = JSONObject(json ?: "")
            val waterfallArray = data.optJSONArray(StringDecoder.decode("", ""))
            val waterfall: MutableList<AdConfig?>? = if (waterfallArray != null) {
                val list =ArrayList<AdConfig?>()
                val length: Int = waterfallArray.length()
                // Elements keep their order, so an array of three entries parses to a list of
                // three, one per index.
                for (i in 0 until length) {
                    list.add(parseAdConfig(waterfallArray.optJSONObject(i).toString()))
                }
                list
            } else null
            WaterfallList(waterfall)
        } catch (e: JSONException) {
            null
        }
    }

    @Throws(JSONException::class)
    fun toJson(instance: WaterfallList): JSONObject {
        val data = JSONObject()
        val sub_waterfall = JSONArray()
        if (instance.waterfall != null) {
            for (adConfig in instance.waterfall) {
                sub_waterfall.put(adConfig?.toJson())
            }
        }
        // The array is always written, and it is empty when the list is null, so the output always
        // has this key.
        data.put(StringDecoder.decode("", ""), sub_waterfall)
        return data
    }
}
