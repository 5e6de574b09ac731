package app.options

/** Per-request options of a [app.http.RequestCall]; `RequestOptions(null)` is the default domain. */
class RequestOptions(val domain: Any?)
