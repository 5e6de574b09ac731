package app.errors

import app.text.StringDecoder

/** Error for a load that returned an empty ad list. */
class EmptyResultError : ApiError(-7007, errorMessage = StringDecoder.decode("", ""))
