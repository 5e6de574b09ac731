package ad.express

import app.text.StringDecoder

/** Appends a value and then a hidden-string piece to a StringBuilder. */
object Appenders {
    @JvmStatic
    fun appendField(builder: StringBuilder, value: Any?, data: String, key: String): StringBuilder =
        builder.append(value).append(StringDecoder.decode(data, key))
}
