package app.errors

import app.text.StringDecoder

/** Error for an ad that failed to render. */
class RenderFailError : ApiError(-7009, errorMessage = StringDecoder.decode("", ""))
