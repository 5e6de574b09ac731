package app.session

/** Server-clock tracker: the local clock shifted by the known offset to the server's. */
object TimeTracker {

    var offset: Long = 0L

    val instance: TimeTracker get() = this

    @get:JvmName("elapsedTimeValue")
    val elapsedTime: Long get() = now()

    fun now(): Long = System.currentTimeMillis() + offset

    fun getElapsedTime(): Long = now()

    fun currentTimeMillis(): Long = now()

    /** The server clock under the name some callers use. */
    object ServerClock {
        fun getElapsedTime(): Long = now()
    }

    /** The server-clock date and time, as the cash dialogs print it. */
    /** A count of seconds as minutes:seconds (the hourly ad-limit countdown). */
    fun formatDuration(seconds: Int): String = String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60)

    fun formatNow(): String = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.getDefault()).format(now())
}
