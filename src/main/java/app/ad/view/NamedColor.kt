/*
 * Pairs a name with a background color integer. The data class supplies equals, hashCode and copy,
 * while toString is assembled through the decoder, appender and finisher helpers.
 */
package app.ad.view

import ad.express.Appenders as StringAppender
import finishers.Builders as BuilderFinisher
import app.text.StringDecoder as Strings

data class NamedColor(val name: String, val backgroundColor: Int) {
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(Strings.decode("", ""))
        StringAppender.appendField(builder, name, "", "")
        return BuilderFinisher.finish(builder, backgroundColor, ')')
    }
}
