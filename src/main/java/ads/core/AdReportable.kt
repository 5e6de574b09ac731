package ads.core

/** Marker for native express ads. */
interface AdReportable
