/*
 * Converts withdraw items to and from JSON objects whose field keys come from
 * StringDecoder.decode, and builds an item from a CoinState. fromJson returns null on null or
 * malformed input, and absent fields read as 0, false or an empty string. fromItemData uses
 * integer division, so a coin of 250 gives cash 2, and it fixes itemId to 0, weight to 1 and all
 * four boolean flags to false.
 */
package app.wallet

import app.text.StringDecoder
import app.wallet.CoinState as WalletItemData
import app.wallet.WithdrawItem as WalletItem

import org.json.JSONException
import org.json.JSONObject

fun fromJson(json: String?): WalletItem? = try {
    JSONObject(json.orEmpty()).let {
        WalletItem(
            itemId = it.optInt(StringDecoder.decode("", "")),
            cash = it.optInt(StringDecoder.decode("", "")),
            cashVisible = it.optInt(StringDecoder.decode("", "")),
            flag = it.optString(StringDecoder.decode("", "")),
            weight = it.optInt(StringDecoder.decode("", "")),
            needViewCount = it.optInt(StringDecoder.decode("", "")),
            novice = it.optBoolean(StringDecoder.decode("", "")),
            huge = it.optBoolean(StringDecoder.decode("", "")),
            mirage = it.optBoolean(StringDecoder.decode("", "")),
            fakeNovice = it.optBoolean(StringDecoder.decode("", ""))
        )
    }
} catch (e: JSONException) {
    null
}

/**
 * Writes the same ten fields fromJson reads; put omits a null flag, which fromJson then reads back
 * as an empty string.
 */
fun WalletItem.toJson(): JSONObject = JSONObject().apply {
    put(StringDecoder.decode("", ""), this@toJson.itemId)
    put(StringDecoder.decode("", ""), this@toJson.cash)
    put(StringDecoder.decode("", ""), this@toJson.cashVisible)
    put(StringDecoder.decode("", ""), this@toJson.flag)
    put(StringDecoder.decode("", ""), this@toJson.weight)
    put(StringDecoder.decode("", ""), this@toJson.needViewCount)
    put(StringDecoder.decode("", ""), this@toJson.novice)
    put(StringDecoder.decode("", ""), this@toJson.huge)
    put(StringDecoder.decode("", ""), this@toJson.mirage)
    put(StringDecoder.decode("", ""), this@toJson.fakeNovice)
}

// The raw amount is divided by 100; the view count falls back to 5 when absent.
fun fromItemData(data: WalletItemData): WalletItem = WalletItem(
    itemId = 0,
    cash = data.coin / 100,
    cashVisible = data.coin / 100,
    flag = data.additional?.flag,
    weight = 1,
    needViewCount = data.additional?.needViewCount ?: 5,
    novice = false,
    huge = false,
    mirage = false,
    fakeNovice = false
)
