/*
 * Wrapper around a nullable list of tracks that may themselves be null.
 */
package app.tasks

data class TrackList(
    val ylist: List<Track?>?
)
