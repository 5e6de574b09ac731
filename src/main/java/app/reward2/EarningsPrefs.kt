/*
 * Stores a display count, a last-shown time and per-period boolean flags in PrefsHolder. Each time
 * check truncates TimeTracker.getElapsedTime() with startOfHour, so isShownToday and
 * isFlaggedToday only turn true after markShownToday or setFlaggedToday runs within the same
 * period.
 */
package app.reward2

import app.info.startOfHour
import app.prefs.PrefsHolder
import app.session.TimeTracker
import app.text.StringDecoder

/**
 * 収益情報を管理するための共有設定クラス
 */
object EarningsPrefs {
    // 日付ごとのフラグのキーの接頭辞
    val flagKeyPrefix = StringDecoder.decode("", "")

    // 回数を保持するキー
    val countKey = StringDecoder.decode("", "")

    // 最終表示日を保持するキー
    val dateKey = StringDecoder.decode("", "")

    /**
     * その日に既に表示されたかを確認する
     * @return 表示済みの場合はtrue
     */
    fun isShownToday(): Boolean {
        val saved = PrefsHolder.get().getLong(dateKey, 0L)
        // A stored 0 counts as never shown, so the default value can never match.
        return saved != 0L && saved == (TimeTracker.getElapsedTime()).startOfHour()
    }

    /**
     * 回数を設定する
     * @param count 保存する回数
     */
    fun setCount(count: Int) {
        PrefsHolder.get().putInt(countKey, count)
    }

    /**
     * 保存された回数を返す
     * @return 保存された回数（未保存なら0）
     */
    fun getCount(): Int {
        return PrefsHolder.get().getInt(countKey, 0)
    }

    /**
     * その日のフラグが立っているかを返す
     */
    fun isFlaggedToday(): Boolean {
        // The key joins the prefix with the truncated time, so each period gets its own flag, and
        // keys from earlier periods stay stored.
        val key = flagKeyPrefix + (TimeTracker.getElapsedTime()).startOfHour()
        return PrefsHolder.get().getBoolean(key, false)
    }

    /**
     * その日をboolean型でデータを保持
     */
    fun setFlaggedToday() {
        val key = flagKeyPrefix + (TimeTracker.getElapsedTime()).startOfHour()
        PrefsHolder.get().putBoolean(key, true)
    }

    /**
     * 表示日を記録する
     */
    fun markShownToday() {
        PrefsHolder.get().putLong(dateKey, (TimeTracker.getElapsedTime()).startOfHour())
    }
}
