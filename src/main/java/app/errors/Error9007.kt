/*
 * Error subclass whose instances carry code -9007 and a StringDecoder-produced message.
 */
package app.errors

import app.text.StringDecoder

class Error9007 : ApiError(-9007, errorMessage = StringDecoder.decode("", ""))
