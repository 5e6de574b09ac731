package app.util

/** Joins pieces onto a StringBuilder and returns the text. */
object StringConcat {

    @JvmStatic
    fun concat(builder: StringBuilder, vararg parts: String): String {
        parts.forEach { builder.append(it) }
        return builder.toString()
    }
}
