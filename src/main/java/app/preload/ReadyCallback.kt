package app.preload

/** Told once the preloader has finished its start-up. */
interface ReadyCallback {
    fun onReady()
}
