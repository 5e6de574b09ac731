/*
 * Debounces clicks with one shared timestamp. Each accepting call stores the current time, so a
 * success in either method blocks both for about 500 ms.
 */
package app.info

import kotlin.math.abs

/**
 * 重复点击过滤
 */
object ClickThrottle {
    @JvmField
    var lastClickTime: Long = 0L

    const val DEBOUNCE_INTERVAL_MS = 500L

    /**
     * 尝试获取点击权限。
     * 距上次成功点击不足 500ms 时返回 false，达到 500ms 即返回 true。
     */
    fun tryAcquireClickStrict(): Boolean {
        val now: Long = System.currentTimeMillis()
        // abs also accepts a clock moved back by 500 ms or more. With a last time of 1000 and now
        // at 1500, this check passes but tryAcquireClick does not.
        return if (abs(now - lastClickTime) >= DEBOUNCE_INTERVAL_MS) {
            lastClickTime = now
            true
        } else {
            false
        }
    }

    /**
     * 尝试获取点击权限。
     * 距上次成功点击超过 500ms 时才返回 true，否则返回 false。
     */
    fun tryAcquireClick(): Boolean {
        val now: Long = System.currentTimeMillis()
        return if (abs(now - lastClickTime) > DEBOUNCE_INTERVAL_MS) {
            lastClickTime = now
            true
        } else {
            false
        }
    }
}
