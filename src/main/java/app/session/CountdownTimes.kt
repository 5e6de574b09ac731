package app.session

/** The server clock ([TimeTracker]) under the names the hourly count stores read it by. */
object CountdownTimes {

    fun getElapsedTime(): Long = app.session.TimeTracker.now()

    object TimeTracker {
        fun getElapsedTime(): Long = app.session.TimeTracker.now()
    }
}
