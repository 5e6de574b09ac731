package app.wallet

/** The router path a screen is registered under (the router itself is not part of this app). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Route(val path: String)
