package app.ad.view

import ad.express.StringAppender
import builders.BuilderFinisher
import app.text.StringDecoder as Strings

data class NamedColor(val name: String, val backgroundColor: Int) {
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(Strings.decode("", ""))
        StringAppender.appendAll(builder, name, "", "")
        return BuilderFinisher.finish(builder, backgroundColor, ')')
    }
}
