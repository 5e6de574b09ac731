package ads

/** Marker for splash ads. */
interface SplashAdMarker
