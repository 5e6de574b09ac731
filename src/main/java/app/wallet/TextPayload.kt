/*
 * Wraps one string of text content.
 */
package app.wallet

data class TextPayload(val content: String)
