package app.wallet

/** The build's flags, as the Android build would generate them: this is a release build. */
object BuildConfig {
    const val DEBUG = false
}
