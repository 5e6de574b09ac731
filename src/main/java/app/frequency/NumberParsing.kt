/*
 * Parses a string as Double, yielding 0.0 whenever parsing throws.
 */
package app.frequency

fun String.toDoubleOrZero(): Double {
    return runCatching { this.toDouble() }.getOrNull() ?: 0f.toDouble()
}
