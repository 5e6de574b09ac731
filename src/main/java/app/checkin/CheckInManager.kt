/*
 * Tracks daily check-in state in PrefsHolder and computes a per-level points table. Preference
 * keys come from StringDecoder when the object initializes. recordStart writes the visit time and
 * a seven-day expiry, which isExpired, getDaysSinceLast and getDaysUntilExpiry read back. A daily
 * counter starting at 9 is spent by consumeCount and read through getRemainingCount, which reports
 * a fresh 9 on a later calendar day. The stored day history feeds getPoints, which sums the lazily
 * built amountsByLevel table through get.
 */
package app.checkin

import app.ads2.AdSlotManager
import app.log.Logger
import app.prefs.PrefsHolder
import app.info.startOfHour
import app.text.StringDecoder
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.res.ResourcesCompat
import java.util.Calendar
import java.util.Formatter

object CheckInManager {
    /**
     * Each key below is a preference name decoded once at init, and the methods read and write
     * PrefsHolder entries under these names.
     */
    @JvmField
    val spareKey = StringDecoder.decode("", "")
    @JvmField
    val lastVisitTime = StringDecoder.decode("", "")
    @JvmField
    val expiryTime = StringDecoder.decode("", "")
    @JvmField
    val spareKey2 = StringDecoder.decode("", "")
    @JvmField
    val digitHistory = StringDecoder.decode("", "")
    @JvmField
    val spareKey4 = StringDecoder.decode("", "")
    @JvmField
    val remainingCount = StringDecoder.decode("", "")
    @JvmField
    val accumulatedMillis = StringDecoder.decode("", "")
    @JvmField
    val spareKey3 = StringDecoder.decode("", "")

    const val MILLIS_PER_DAY = 24 * 60 * 60 * 1000L
    const val LEVEL_COUNT = 70             // 最高等级（含0级共71级）
    const val TOTAL_POINTS = 99 * 100        // 各等级分配的总量
    const val FIRST_LEVEL_POINTS = 799 * 10  // 第0级的数量

    fun highlightText(context: Context, colorRes: Int, srcContent: String, targetText: String) =
        SpannableString(srcContent).apply {
            val span = ForegroundColorSpan(
                ResourcesCompat.getColor(
                    context.resources, colorRes, context.theme
                )
            )
            val start = srcContent.indexOf(targetText)
            setSpan(span, start, start + targetText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }

    /**
     * Divisor for a level's share: levels 0 to 5 use 5, levels 6 to 10 use 10, and later levels
     * use 15.
     */
    private fun Int.getStep(): Int = when {
        this <= 5 -> 5
        this <= 10 -> 10
        else -> 15
    }

    // 每级数量 = 剩余总量 / 步长，至少为1
    val amountsByLevel: Map<Int, Int> by lazy {
        val result = mutableListOf<Int>()
        // Each level takes a share of what TOTAL_POINTS has left after the earlier levels. For
        // example, level 0 is 7990, level 1 is (9900 - 7990) / 5 = 382, and level 2 is (9900 -
        // 8372) / 5 = 305.
        for (level in 0..LEVEL_COUNT) {
            val used = result.sum()
            val ideal = when {
                result.isEmpty() -> {
                    FIRST_LEVEL_POINTS
                }

                else -> {
                    (TOTAL_POINTS - used) / level.getStep()
                }
            }
            // When the integer division gives 0, the level still gets 1.
            val safe = if (ideal >= 1) ideal else 1
            result.add(safe)
            // Logs the running total and this level's share divided by 100, so 7990 shows as 79.9.
            Logger.log(StringDecoder.decode("", "") + level + StringDecoder.decode("", "") + (used + safe) / 100.0f + StringDecoder.decode("", "") + safe / 100.0f)
        }
        // Keys are the levels 0 through LEVEL_COUNT, 71 entries in all.
        result.mapIndexed { i, v -> i to v }.toMap()
    }

    operator fun get(index: Int): Int {
        // Any index outside the table yields 1.
        val result = amountsByLevel[index] ?: 1
        Logger.log(StringDecoder.decode("", "") + index + StringDecoder.decode("", "") + result)
        return result
    }

    /**
     * Amounts are in hundredths, so 12345 is formatted from the value 123.45.
     */
    fun formatTime(money: Long): String = Formatter().format(StringDecoder.decode("", ""), money * 0.01f).toString()

    fun appendDay(day: Int) {
        // Appends the day's decimal text to the stored string, and getDigits reads it back one
        // character per value.
        val history = PrefsHolder.get().getString(digitHistory, "") + day
        PrefsHolder.get().putString(digitHistory, history)
    }

    fun getDigits(): List<Int> {
        val digit = PrefsHolder.get().getString(digitHistory, "")
        return if (digit.isNullOrEmpty())
            emptyList()
        else
            digit.map { it.digitToInt() }  // 转换历史字符串
    }

    fun recordStart() {
        val now = System.currentTimeMillis()
        PrefsHolder.get().putLong(lastVisitTime, now)
        // Expiry is seven days from now, passed through startOfHour before it is stored.
        val expiry = (now + 7 * MILLIS_PER_DAY).startOfHour()  // 有效期7天
        PrefsHolder.get().putLong(expiryTime, expiry)
    }

    fun isExpired(): Boolean {
        val expiry = PrefsHolder.get().getLong(expiryTime, 0L)
        // A value of 0 means no expiry has been stored yet, which counts as not expired.
        if (expiry == 0L) {
            return false
        }
        return expiry <= System.currentTimeMillis()
    }

    fun getDaysSinceLast(): Int {
        val now = System.currentTimeMillis()
        val last = PrefsHolder.get().getLong(lastVisitTime, 0L)
        // No stored visit, or a visit time later than now, gives 0.
        if (last == 0L || last > now) {
            return 0
        }
        // Integer division by a day truncates, so times 47 hours apart count as 1 day.
        return ((now.startOfHour() - last.startOfHour()) / MILLIS_PER_DAY).toInt()
    }

    fun getDaysUntilExpiry(): Int {
        val expiry = PrefsHolder.get().getLong(expiryTime, 0L)
        if (expiry == 0L) {
            // Before any expiry is stored, 6 days are reported.
            return 6
        }
        val left = expiry - System.currentTimeMillis()
        // Less than a full day left gives 0, and 2.5 days left gives 2.
        return if (left <= 0 || left < MILLIS_PER_DAY) 0 else (left / MILLIS_PER_DAY).toInt()
    }

    fun hasRemaining() = getRemainingCount() > 0
    fun resetCount() {
        PrefsHolder.get().putInt(remainingCount, 9)
    }

    fun isBeforeToday(pre: Long): Boolean {
        val l = (Calendar.getInstance())
        l.timeInMillis = pre
        val now = Calendar.getInstance()
        // Compares the year first, then the day of year; a time of 0 falls in 1970 and so counts
        // as before today.
        return if (now[Calendar.YEAR] > l[Calendar.YEAR]) true else now[Calendar.YEAR] == l[Calendar.YEAR] && now[Calendar.DAY_OF_YEAR] > l[Calendar.DAY_OF_YEAR]
    }

    fun getRemainingCount(): Int {
        val lastStart = PrefsHolder.get().getLong(spareKey4, 0L)
        val stored = PrefsHolder.get().getInt(remainingCount, 9)
        // An earlier day, including a missing value under spareKey4, reports the full 9 without
        // rewriting the stored count.
        val start = when (isBeforeToday(lastStart)) {
            true -> 9

            false -> stored
        }
        return start
    }


    /**
     * Unlike getRemainingCount, this reads the stored count without the calendar-day check.
     */
    fun hasStoredCount(): Boolean = PrefsHolder.get().getInt(remainingCount, 9) > 0

    fun consumeCount() {
        // Decrements the stored count, which defaults to 9, and floors it at 0.
        val count = PrefsHolder.get().getInt(remainingCount, 9).minus(1).coerceAtLeast(0)
        PrefsHolder.get().putInt(remainingCount, count)
    }


    fun addTime(add: Long): Long {
        // Keeps a running sum in prefs and returns the new total.
        val total = PrefsHolder.get().getLong(accumulatedMillis, 0L) + add
        PrefsHolder.get().putLong(accumulatedMillis, total)
        return total
    }

    /** The points of the days signed so far: each day's amount by its level. */
    fun getPoints(): Int = getDigits().indices.sumOf { this[it] }

    /** Today's rewarded videos are used up. */
    fun hasReachedLimit(): Boolean = getRemainingCount() <= 0
}

/** Asks the ad stack to have the check-in's rewarded video (slot 2000) ready. */
internal fun preloadRewardAd() = AdSlotManager.getInstance().refreshAd(2000)
