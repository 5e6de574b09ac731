/*
 * Value type pairing an integer errorCode with nullable code and state strings.
 */
package app.auth

data class OAuthError(
    val errorCode: Int,
    val code: String?,
    val state: String?
)
