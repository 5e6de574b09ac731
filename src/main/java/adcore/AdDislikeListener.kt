package adcore

/** Listener for a user dismissing an ad as unwanted. */
interface AdDislikeListener {
    fun onDislikeClicked()
}
