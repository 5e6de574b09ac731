/*
 * Error subclass whose instances carry code -9004 and a StringDecoder-produced message.
 */
package app.errors

import app.text.StringDecoder

class Error9004 : ApiError(-9004, errorMessage = StringDecoder.decode("", ""))
