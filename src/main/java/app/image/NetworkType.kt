package app.image

/** The kind of the active network connection. */
enum class NetworkType {
    WIFI,
    CELLULAR,
    NONE
}
