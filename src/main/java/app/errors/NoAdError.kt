package app.errors

/** The error for a load that returned no ad. */
class NoAdError : ApiError(-7004, "no ad")
