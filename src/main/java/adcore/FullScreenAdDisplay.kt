package adcore

/** Marker for full-screen ad displays. */
interface FullScreenAdDisplay
