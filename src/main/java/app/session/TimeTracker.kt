package app.session

/** Server-clock tracker: the local clock shifted by the known offset to the server's. */
object TimeTracker {

    var offset: Long = 0L

    fun now(): Long = System.currentTimeMillis() + offset

    fun getElapsedTime(): Long = now()
}
