/*
 * Error subclass whose instances carry code -7006 and a StringDecoder-produced message.
 */
package app.errors

import app.text.StringDecoder

class Error7006 : ApiError(-7006, errorMessage = StringDecoder.decode("", ""))
