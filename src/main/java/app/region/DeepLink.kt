/*
 * Holds four link strings and renders them as one text, each preceded by a decoded label and
 * closed with a parenthesis.
 */
package app.region

import app.text.StringDecoder

data class DeepLink(
    val didi: String,
    val dida: String,
    val amap: String,
    val caocao: String
) {
    /**
     * The labels are decoded again on every call.
     */
    override fun toString() = buildString {
        append(StringDecoder.decode("", ""))
        append(didi)
        append(StringDecoder.decode("", ""))
        append(dida)
        append(StringDecoder.decode("", ""))
        append(amap)
        append(StringDecoder.decode("", ""))
        append(caocao)
        append(')')
    }
}
