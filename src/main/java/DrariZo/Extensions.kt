/*
 * Small helpers: a fallback for null values and a next-element lookup that wraps around.
 */
package DrariZo

import app.text.StringDecoder

public inline fun <T> T?.orDefault(predicate: T): T = if (this != null) this else predicate

public inline fun <T> List<T>.nextWithIndex(currentIndex: Int = 0): Pair<T, Int> {
    if (this.isEmpty()) {
        throw IllegalArgumentException(StringDecoder.decode("", ""))
    } else {
        // Wraps past the end: with size 3 and currentIndex 2, it returns element 0 and index 0.
        val nextInd = (currentIndex + 1) % size
        return Pair(this[nextInd], nextInd)
    }
}
