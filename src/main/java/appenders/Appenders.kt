package appenders

/** Continues a toString builder: appends a value, then the separator and the next field's name. */
object Appenders {
    @JvmStatic
    fun append(builder: StringBuilder, value: Any?, separator: String, nextName: String): StringBuilder =
        builder.append(value).append(separator).append(nextName)
}
