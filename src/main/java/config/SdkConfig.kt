package config

/** Switches of the detail gatherer. */
object SdkConfig {

    @JvmField
    var gatherEnabled: Boolean = false
}
