/*
 * Wraps one Long timestamp and serves as the nullable data payload of Response2.
 */
package app.session

data class Timestamp(
    val timestamp: Long
)
