package finishers

/** Ends a toString builder: appends the last value and the closing character. */
object Builders {
    @JvmStatic
    fun finish(builder: StringBuilder, value: Any?, end: Char): String = builder.append(value).append(end).toString()
}
