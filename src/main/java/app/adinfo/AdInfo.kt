package app.adinfo

/** Global ad switches set once at start-up: debug output, test ads and the personalisation level. */
object AdInfo {

    var isDebug: Boolean = false
        private set
    var isTestMode: Boolean = false
        private set
    var personalization: Int = -1
        private set

    fun configure(debug: Boolean, testMode: Boolean, personalization: Int) {
        isDebug = debug
        isTestMode = testMode
        this.personalization = personalization
    }
}
