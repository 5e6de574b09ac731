package app.platform

/** Status points reported for failed ad requests and renders. */
enum class AdStatusCode(val status: Int) {
    AD_REQUEST_FAILURE(2),
    AD_RENDER_FAILURE(3)
}
