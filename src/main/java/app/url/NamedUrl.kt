package app.url

/** Marks a field holding a named base URL of the app server. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class NamedUrl(val name: String)
