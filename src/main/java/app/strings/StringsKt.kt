package app.strings

import app.text.StringDecoder

/** Appends [value] (when there is one) and then the decoded text of [encoded] with [key] to [builder]. */
fun appendValue(builder: StringBuilder, value: Any?, encoded: String, key: String): StringBuilder =
    builder.append(value ?: "").append(StringDecoder.decode(encoded, key))
