package errors

import app.errors.ApiError
import app.text.StringDecoder

/** Error for an ad whose exposure failed. */
class ExposureFailedError : ApiError(-7010, errorMessage = StringDecoder.decode("", ""))
