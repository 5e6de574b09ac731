/*
 * Converts the remote app configuration between org.json text and model objects. parseRoot reads
 * the top-level object and hands three nested objects, re-serialized as strings, to
 * parseDimensions, parseSection and parseGroup. The last two pass each array element to parseItem
 * and parseRecord. Each parser returns null instead of throwing when its input fails to parse.
 * Missing fields fall back to org.json's opt defaults (0, false, empty string, or null for objects
 * and arrays). parseGroup also writes the parsed shortcut list to a MixTracker cache, and the
 * toJsonObject extensions rebuild the same tree in the other direction, with every key supplied by
 * StringCipher.decode.
 */
package DrariZo

import app.text.StringDecoder as StringCipher
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import storage.MixTracker
import DrariZo.Page as ShortcutPage
import DrariZo.Shortcut as ShortcutItem
import DrariZo.StyleItem as PickerItem

/**
 * 配置 JSON 解析与序列化。
 */
fun parseRoot(json: String): RemoteAppConfig? {
    // Catching Exception rather than only JSONException means any failure while building the
    // config, including one raised during key decoding, yields null for the whole config.
    return try {
        val o = JSONObject(json)
        // Each nested object is passed on as its toString text and reparsed; an absent or
        // non-object value makes optJSONObject return null, so that field stays null and the
        // nested parser is not called.
        RemoteAppConfig(
            stayHoldTime = o.optLong(StringCipher.decode("", "")),
            pureAdditionalAd = o.optBoolean(StringCipher.decode("", "")),
            pureShowAd = o.optBoolean(StringCipher.decode("", "")),
            wechatAppId = o.optString(StringCipher.decode("", "")),
            mapAppKey = o.optString(StringCipher.decode("", "")),
            stdEcpm = o.optInt(StringCipher.decode("", "")),
            noviceRewardConfig = o.optJSONObject(StringCipher.decode("", ""))?.toString()?.let { parseDimensions(it) },
            recallNotificationConfig = o.optJSONObject(StringCipher.decode("", ""))?.toString()?.let { parseSection(it) },
            recallShortcutConfig = o.optJSONObject(StringCipher.decode("", ""))?.toString()?.let { parseGroup(it) },
        )
    } catch (e: Exception) {
        null
    }
}

fun parseDimensions(json: String): NoviceRewardConfig? {
    return try {
        // When the five integer lookups below all read 0, which also happens when their keys are
        // absent, the function returns null rather than a config filled with zeros.
        val o = JSONObject(json)
        // 前五项均为 0 时不生成配置
        if (
            o.optInt(StringCipher.decode("", "")) == 0 &&
            o.optInt(StringCipher.decode("", "")) == 0 &&
            o.optInt(StringCipher.decode("", "")) == 0 &&
            o.optInt(StringCipher.decode("", "")) == 0 &&
            o.optInt(StringCipher.decode("", "")) == 0
        ) return null
        // hugeCashItems keeps the source array's length; an element that is not numeric becomes 0
        // through optInt.
        NoviceRewardConfig(
            noviceRewardShow = o.optInt(StringCipher.decode("", "")),
            noviceRewardGet = o.optInt(StringCipher.decode("", "")),
            noviceDoubleRewardShow = o.optInt(StringCipher.decode("", "")),
            noviceDoubleRewardGet = o.optInt(StringCipher.decode("", "")),
            rewardLimit = o.optInt(StringCipher.decode("", "")),
            hugeCashItems = o.optJSONArray(StringCipher.decode("", ""))?.let { a -> MutableList(a.length()) { i -> a.optInt(i) } },
            rewardCeilingValue = o.optInt(StringCipher.decode("", "")),
        )
    } catch (e: Exception) {
        null
    }
}

fun parseSection(json: String?): StyleConfig? {
    return try {
        // A null argument becomes an empty string, which JSONObject rejects with JSONException, so
        // null input returns null.
        val o = JSONObject(json.orEmpty())
        // An element that is not an object gives null from optJSONObject, whose toString is the
        // text "null"; parseItem then fails to parse it and stores null in that slot, so styles
        // has one entry per array element.
        StyleConfig(
            interval = o.optInt(StringCipher.decode("", "")),
            styles = o.optJSONArray(StringCipher.decode("", ""))?.let { a ->
                MutableList(a.length()) { i -> parseItem(a.optJSONObject(i).toString()) }
            },
        )
    } catch (e: JSONException) {
        null
    }
}

fun parseItem(json: String?): PickerItem? {
    return try {
        val i = JSONObject(json.orEmpty())
        // Each string list keeps its array's length, and optString turns non-string elements into
        // their text form.
        PickerItem(
            alias = i.optString(StringCipher.decode("", "")),
            iconUrl = i.optString(StringCipher.decode("", "")),
            interval = i.optInt(StringCipher.decode("", "")),
            weight = i.optInt(StringCipher.decode("", "")),
            target = i.optString(StringCipher.decode("", "")),
            scene = i.optJSONArray(StringCipher.decode("", ""))?.let { a -> MutableList(a.length()) { j -> a.optString(j) } },
            titles = i.optJSONArray(StringCipher.decode("", ""))?.let { a -> MutableList(a.length()) { j -> a.optString(j) } },
            contentList = i.optJSONArray(StringCipher.decode("", ""))?.let { a -> MutableList(a.length()) { j -> a.optString(j) } },
        )
    } catch (e: JSONException) {
        null
    }
}

fun parseGroup(json: String?): ShortcutPage? {
    return try {
        val o = JSONObject(json.orEmpty())
        // Shortcut elements follow the same rule as styles: a non-object element becomes a null
        // entry through parseRecord.
        val page = ShortcutPage(
            pageIndex = o.optInt(StringCipher.decode("", "")),
            shortcuts = o.optJSONArray(StringCipher.decode("", ""))?.let { a ->
                MutableList(a.length()) { i -> parseRecord(a.optJSONObject(i).toString()) }
            },
        )
        // 快捷方式列表以 JSON 形式缓存
        val listJson = Gson().toJson(page.shortcuts)
        // The cache is written only after the page has been built, so a parse failure leaves the
        // stored list unchanged; a null shortcuts list is stored as Gson's "null" text.
        MixTracker.shortcutCache(StringCipher.decode("", "")).save(listJson)
        page
    } catch (e: JSONException) {
        null
    }
}

fun parseRecord(json: String?): ShortcutItem? {
    return try {
        val e = JSONObject(json.orEmpty())
        ShortcutItem(
            buttonName = e.optString(StringCipher.decode("", "")),
            imageName = e.optString(StringCipher.decode("", "")),
            timeLimit = e.optInt(StringCipher.decode("", "")),
            targetActivity = e.optString(StringCipher.decode("", "")),
            launchMode = e.optString(StringCipher.decode("", "")),
            extraFlags = e.optJSONObject(StringCipher.decode("", ""))?.let { f ->
                val m = mutableMapOf<String, String>()
                // Every value in the nested object is copied as its string form, so a number 5 is
                // stored as "5" and a nested object as its JSON text.
                val keys = f.keys()
                while (keys.hasNext()) {
                    val k = keys.next()
                    m[k] = f.optString(k)
                }
                m
            },
        )
    } catch (e: JSONException) {
        null
    }
}

/** 序列化为 JSON，结构与 [parseRoot] 对应。 */
@Throws(JSONException::class)
fun RemoteAppConfig.toJsonObject(): JSONObject = JSONObject().apply {
    // putOpt skips a null key or value, so absent nested configs are left out of the output
    // instead of being written as null.
    put(StringCipher.decode("", ""), stayHoldTime)
    putOpt(StringCipher.decode("", ""), pureAdditionalAd)
    putOpt(StringCipher.decode("", ""), pureShowAd)
    putOpt(StringCipher.decode("", ""), wechatAppId)
    putOpt(StringCipher.decode("", ""), mapAppKey)
    putOpt(StringCipher.decode("", ""), stdEcpm)
    putOpt(StringCipher.decode("", ""), noviceRewardConfig?.toJsonObject())
    putOpt(StringCipher.decode("", ""), recallNotificationConfig?.toJsonObject())
    putOpt(StringCipher.decode("", ""), recallShortcutConfig?.toJsonObject())
}

@Throws(JSONException::class)
fun NoviceRewardConfig.toJsonObject(): JSONObject = JSONObject().apply {
    putOpt(StringCipher.decode("", ""), noviceRewardShow)
    putOpt(StringCipher.decode("", ""), noviceRewardGet)
    putOpt(StringCipher.decode("", ""), noviceDoubleRewardShow)
    putOpt(StringCipher.decode("", ""), noviceDoubleRewardGet)
    putOpt(StringCipher.decode("", ""), rewardLimit)
    // The array is always written, so a null hugeCashItems comes back as an empty list after a
    // round trip through parseDimensions.
    val arr = JSONArray()
    hugeCashItems?.forEach { arr.put(it) }
    put(StringCipher.decode("", ""), arr)
    putOpt(StringCipher.decode("", ""), rewardCeilingValue)
}

@Throws(JSONException::class)
fun StyleConfig.toJsonObject(): JSONObject = JSONObject().apply {
    put(StringCipher.decode("", ""), interval)
    val arr = JSONArray()
    // A null style is appended as a null array entry, which parseSection reads back as a null
    // slot.
    styles?.forEach { arr.put(it?.toJsonObject()) }
    put(StringCipher.decode("", ""), arr)
}

@Throws(JSONException::class)
fun PickerItem.toJsonObject(): JSONObject = JSONObject().apply {
    putOpt(StringCipher.decode("", ""), alias)
    putOpt(StringCipher.decode("", ""), iconUrl)
    putOpt(StringCipher.decode("", ""), interval)
    putOpt(StringCipher.decode("", ""), weight)
    putOpt(StringCipher.decode("", ""), target)
    // All three string arrays are written even when their lists are null, so after reparsing they
    // become empty lists rather than null.
    val sceneArr = JSONArray()
    scene?.forEach { sceneArr.put(it) }
    put(StringCipher.decode("", ""), sceneArr)
    val labelsArr = JSONArray()
    titles?.forEach { labelsArr.put(it) }
    put(StringCipher.decode("", ""), labelsArr)
    val contentArr = JSONArray()
    contentList?.forEach { contentArr.put(it) }
    put(StringCipher.decode("", ""), contentArr)
}

@Throws(JSONException::class)
fun ShortcutPage.toJsonObject(): JSONObject = JSONObject().apply {
    put(StringCipher.decode("", ""), pageIndex)
    val arr = JSONArray()
    shortcuts?.forEach { arr.put(it?.toJsonObject()) }
    put(StringCipher.decode("", ""), arr)
}

@Throws(JSONException::class)
fun ShortcutItem.toJsonObject(): JSONObject = JSONObject().apply {
    put(StringCipher.decode("", ""), buttonName)
    put(StringCipher.decode("", ""), imageName)
    put(StringCipher.decode("", ""), timeLimit)
    put(StringCipher.decode("", ""), targetActivity)
    put(StringCipher.decode("", ""), launchMode)
    // Unlike the list fields, extraFlags is left out entirely when null, so parseRecord reads it
    // back as null rather than as an empty map.
    extraFlags?.let { em ->
        val fo = JSONObject()
        em.forEach { (k, v) -> fo.put(k, v) }
        put(StringCipher.decode("", ""), fo)
    }
}
