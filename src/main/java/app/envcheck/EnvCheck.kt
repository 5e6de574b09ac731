package app.envcheck

/** The launch gate's environment check: ready unless the device is excluded or the run is automated. */
object EnvCheck {
    fun isReady(): Boolean = !AdPolicy.isRestricted()
}
