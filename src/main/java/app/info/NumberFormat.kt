/*
 * Kotlin extensions that round numbers down with DecimalFormat and turn numbers into text: fixed
 * decimals, values scaled by 0.01, and byte sizes with unit suffixes. Most patterns come from
 * StringDecoder.decode on each call.
 */
package app.info

import app.text.StringDecoder as Strings
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Formatter
import kotlin.math.log10
import kotlin.math.pow

/** [value] rounded down to [n] decimals: the cash amounts the wallet dialogs show. */
fun formatNumber(value: Float, n: Int): Float = value.roundFloat(n)

@JvmName("formatNumberOf")
fun Float.formatNumber(n: Int): Float = roundFloat(n)

fun Double.formatDouble(): String {
    val f = Formatter()
    return f.format(Strings.decode("", ""), this).toString()
}

/** The number with [digits] decimals. */
fun Double.formatDouble(digits: Int): String = String.format("%.${digits}f", this)

@JvmName("formatFloatOf") fun formatFloat(v: Float): String = v.formatFloat()

fun Float.formatFloat(): String {
    return String.format(Strings.decode("", ""), this)
}

fun Int.formatPercent(): String {
    val f = Formatter()
    // Scales by 0.01 first, so 1234 is formatted as 12.34.
    return f.format(Strings.decode("", ""), this * 0.01f).toString()
}

fun Long.formatPercent(): String {
    val f = Formatter()
    return f.format(Strings.decode("", ""), this * 0.01f).toString()
}

/**
 * 浮点数是否含有小数
 */
fun Float.hasFraction(): Boolean {
    // -3f % 1 is -0f, which equals 0f, so whole negatives give false; 2.5f gives 0.5 and true.
    return this % 1 != 0f
}

fun String.isNumeric(): Boolean {
    return Strings.decode("", "").toRegex().matches(this)
}

/**
 * 浮点数保留n位小数
 */
fun Double.roundDouble(n: Int, roundingMode: RoundingMode = RoundingMode.FLOOR): Double {
    var formatString = Strings.decode("", "")
    repeat(n) {
        // Appends n # characters to the decoded prefix; in a DecimalFormat pattern each # is an
        // optional digit.
        formatString += "#"
    }
    return DecimalFormat(formatString).apply {
        // FLOOR rounds toward negative infinity, so negative values move away from zero.
        this.roundingMode = roundingMode
    }.format(this).toDouble()
}

fun Float.roundFloat(n: Int, roundingMode: RoundingMode = RoundingMode.FLOOR): Float {
    var formatString = Strings.decode("", "")
    repeat(n) {
        formatString += "#"
    }
    return DecimalFormat(formatString).apply {
        this.roundingMode = roundingMode
    }.format(this).toFloat()
}

/**
 * 字节单位换算
 */
fun Long.formatFileSize(): String {
    // The early return keeps log10 off zero and negative input, which would give -Infinity or NaN.
    if (this <= 0) return Strings.decode("", "")
    val units = arrayOf(
        Strings.decode("", ""),
        Strings.decode("", ""),
        Strings.decode("", ""),
        Strings.decode("", ""),
        Strings.decode("", "")
    )
    // digitGroups is the whole power of 1024 in the value: 1536 gives 1, then 1536 / 1024 = 1.5 is
    // paired with units[1].
    val digitGroups = (log10(this.toDouble()) / log10(1024.0)).toInt()
    return String.format(
        Strings.decode("", ""),
        this / 1024.0.pow(digitGroups.toDouble()), units[digitGroups]
    )
}

/**
 * 86,400,000 ms.
 */
const val MILLIS_PER_DAY = 1000L * 60L * 60L * 24L
