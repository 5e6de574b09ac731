package ads.core

/** Marker for native ads. */
interface NativeAdApi
