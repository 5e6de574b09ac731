/*
 * Error subclass whose instances carry code -9003 and a StringDecoder-produced message.
 */
package app.errors

import app.text.StringDecoder

class Error9003 : ApiError(-9003, errorMessage = StringDecoder.decode("", ""))
