package app.util

import app.text.StringDecoder

/** Writes pieces of a label onto a StringBuilder. */
object Appenders {

    /** Appends the withdraw [level] followed by its (hidden) unit text. */
    fun appendLevel(builder: StringBuilder, level: Int, key: String, value: String): StringBuilder =
        builder.append(level).append(StringDecoder.decode(key, value))
}
