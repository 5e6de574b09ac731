/*
 * Base error type that pairs a numeric code with an optional message. Its toString places both
 * between pieces of text produced by StringDecoder, ending with a closing parenthesis.
 */
package app.errors

import app.text.StringDecoder

open class ApiError(
    val errorCode: Int,
    val errorMessage: String?,
) {
    /**
     * A null errorMessage is appended by StringBuilder as the literal text null, so the rendered
     * string is never shorter for a missing message.
     */
    override fun toString(): String {

        return StringBuilder().apply {
            append(StringDecoder.decode("", ""))
            append(errorCode)
            append(StringDecoder.decode("", ""))
            append(errorMessage)
            append(')')
        }.toString()
    }
}
