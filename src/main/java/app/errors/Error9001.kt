/*
 * Error subclass whose instances carry code -9001 and a StringDecoder-produced message.
 */
package app.errors

import app.text.StringDecoder

class Error9001 : ApiError(-9001, errorMessage = StringDecoder.decode("", ""))
