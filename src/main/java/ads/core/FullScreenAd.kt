package ads.core

/** Marker for full-screen ads. */
interface FullScreenAd
