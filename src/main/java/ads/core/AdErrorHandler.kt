package ads.core

/** Marker for banner ads. */
interface AdErrorHandler
