package adcore

/** Marker for ads that initialise their views on load. */
interface AdInitializer
