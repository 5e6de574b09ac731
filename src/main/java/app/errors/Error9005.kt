/*
 * Error subclass whose instances carry code -9005 and a StringDecoder-produced message.
 */
package app.errors

import app.text.StringDecoder

class Error9005 : ApiError(-9005, errorMessage = StringDecoder.decode("", ""))
