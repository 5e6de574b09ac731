/*
 * Converts wallet models to and from org.json objects, with field names from StringDecoder.decode.
 * A CoinUpdateInfo holds a list of CoinState, and each CoinState may hold a WithdrawCondition, so
 * the writers and readers call each other in that order. Readers return null instead of throwing,
 * and each nested reader gets its part re-serialized as text.
 */
package app.wallet

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.text.StringDecoder

fun bookToJson(chapter: WithdrawCondition): JSONObject {
    return JSONObject().apply {
        put(StringDecoder.decode("",""), chapter.flag)
        put(StringDecoder.decode("",""), chapter.viewCount)
        put(StringDecoder.decode("",""), chapter.needViewCount)
        put(StringDecoder.decode("",""), chapter.loginDay)
        put(StringDecoder.decode("",""), chapter.needLoginDays)
        put(StringDecoder.decode("",""), chapter.canWithDraw)
    }
}

fun chapterToJson(page: CoinUpdateInfo): JSONObject {
    return JSONObject().apply {
        put(StringDecoder.decode("",""), page.coin)
        val pagesArray = JSONArray()
        // Null list elements are not skipped; put receives null for them.
        page.list?.forEach { p ->
            pagesArray.put(p?.let { pageToJson(it) })
        }
        put(StringDecoder.decode("",""), pagesArray)
        put(StringDecoder.decode("",""), page.updateTime)
    }
}

fun pageToJson(page: CoinState): JSONObject {
    return JSONObject().apply {
        put(StringDecoder.decode("",""), page.coin)
        put(StringDecoder.decode("",""), page.remain)
        // When additional is null, JSONObject.put removes the key, so the reader sees it as
        // absent.
        put(StringDecoder.decode("",""), page.additional?.let { bookToJson(it) })
    }
}

fun bookFromJson(json: String?): WithdrawCondition? {
    return try {
        // A null argument becomes a blank string, which is not valid JSON, so the constructor
        // throws and the catch returns null.
        val jsonObject = JSONObject(json ?: "")
        // Missing fields take the opt defaults: 0 for the counts, false for canWithDraw and an
        // empty string for flag.
        WithdrawCondition(
            flag = jsonObject.optString(StringDecoder.decode("","")),
            viewCount = jsonObject.optInt(StringDecoder.decode("","")),
            needViewCount = jsonObject.optInt(StringDecoder.decode("","")),
            loginDay = jsonObject.optInt(StringDecoder.decode("","")),
            needLoginDays = jsonObject.optInt(StringDecoder.decode("","")),
            canWithDraw = jsonObject.optBoolean(StringDecoder.decode("",""))
        )
    } catch (e: JSONException) {
        null
    }
}

fun chapterFromJson(json: String?): CoinUpdateInfo? {
    return try {
        val jsonObject = JSONObject(json ?: "")
        // A missing or non-array value leaves pages null, so list is null too.
        val pagesArray = jsonObject.optJSONArray(StringDecoder.decode("",""))
        val pages = pagesArray?.let {
            val list = mutableListOf<CoinState?>()
            for (i in 0 until it.length()) {
                // An element that is not an object reaches pageFromJson as null and yields null.
                list.add(pageFromJson(it.optJSONObject(i)?.toString()))
            }
            list
        }
        // Null entries are dropped, so three JSON elements with one bad element give a list of
        // two.
        CoinUpdateInfo(
            coin = jsonObject.optInt(StringDecoder.decode("","")),
            list = pages?.filterNotNull(),
            updateTime = jsonObject.optString(StringDecoder.decode("",""))
        )
    } catch (e: JSONException) {
        null
    }
}

fun pageFromJson(json: String?): CoinState? {
    return try {
        val jsonObject = JSONObject(json ?: "")
        val additionalJson = jsonObject.optJSONObject(StringDecoder.decode("",""))
        // A bad nested condition only sets additional to null; the CoinState is still built.
        val additional = additionalJson?.toString()?.let { bookFromJson(it) }
        CoinState(
            coin = jsonObject.optInt(StringDecoder.decode("","")),
            remain = jsonObject.optInt(StringDecoder.decode("","")),
            additional = additional
        )
    } catch (e: JSONException) {
        null
    }
}

/** The extension forms the wallet pages call. */
@JvmName("pageFromJsonOf")
fun String?.pageFromJson(): CoinState? = pageFromJson(this)

fun CoinState.toJson(): JSONObject = pageToJson(this)

/**
 * Builds the same JSON as toJson and does no amount formatting.
 */
fun CoinState.formatAmount(): JSONObject = pageToJson(this)
