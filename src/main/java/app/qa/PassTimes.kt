package app.qa

/**
 * Configuration of the QA flow holding the number of passes.
 */
data class PassTimes(
    val passTimes: Int
)
