package DrariZo

public inline fun <T> T?.orDefault(predicate: T): T = if (this != null) this else predicate

public inline fun <T> List<T>.nextWithIndex(currentIndex: Int = 0): Pair<T, Int> {
    if (this.isEmpty()) {
        throw IllegalArgumentException(Jee9ee367eJ.A9tttt965At_2.A1uuAuu327u("", ""))
    } else {
        val nextInd = (currentIndex + 1) % size
        return Pair(this[nextInd], nextInd)
    }
}
