package ads.core

/** Marker for splash ads. */
interface SplashScreenAd
