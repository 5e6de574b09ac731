package app.reward2

/** Builds the reward dialog's text: a builder that starts from a value, the hidden parts appended to it. */
object TextBuilders {
    object Builder {
        fun create(start: Any?): StringBuilder = StringBuilder().append(start)
    }
}
