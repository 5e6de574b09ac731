/*
 * Error subclass whose instances carry code -9006 and a StringDecoder-produced message.
 */
package app.errors

import app.text.StringDecoder

class Error9006 : ApiError(-9006, errorMessage = StringDecoder.decode("", ""))
