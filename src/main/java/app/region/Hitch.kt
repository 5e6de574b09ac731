/*
 * Holds one list entry's icon, name and content, and builds its text form from the fields in
 * declaration order.
 */
package app.region

import appenders.Appenders
import finishers.Builders
import app.text.StringDecoder as Strings

/**
 * 列表项数据类：图标、名称、内容
 *
 * @constructor Creates a new instance of [Hitch].
 */
data class Hitch(
    val hitchIcon: String,
    val hitchName: String,
    val hitchContent: String,
) {
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(Strings.decode("", ""))
        Appenders.append(builder, hitchIcon, "", "")
        Appenders.append(builder, hitchName, "", "")
        // The content field goes to Builders.finish with a closing ')' instead of through
        // Appenders.append.
        return Builders.finish(builder, hitchContent, ')')
    }
}
