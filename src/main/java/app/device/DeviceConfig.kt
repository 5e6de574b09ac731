package app.device

/** What the preloader learnt about this device: its id and whether device services are on. */
object DeviceConfig {

    var isEnabled: Boolean = false
        internal set

    var deviceId: String = ""
        internal set
}
