package app.errors

import app.text.StringDecoder

/** Error for a request that returned no ad. */
class NoAdError : ApiError(-7004, errorMessage = StringDecoder.decode("", ""))
