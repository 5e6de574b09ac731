/*
 * Mutable user record whose fields default to empty text and zero cash.
 */
package app.prize

data class User(
    var name: String = "",
    var avatar: String = "",
    var cash: Long = 0,
    var time: String = ""
)
