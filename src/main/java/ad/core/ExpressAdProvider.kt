package ad.core

/** Marker for express ad providers. */
interface ExpressAdProvider
