package app.errors

import app.text.StringDecoder

/** Error for a slot the network did not fill. */
class NoFillError : ApiError(-7008, errorMessage = StringDecoder.decode("", ""))
