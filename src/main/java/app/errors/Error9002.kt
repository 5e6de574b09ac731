/*
 * Error subclass whose instances carry code -9002 and a StringDecoder-produced message.
 */
package app.errors

import app.text.StringDecoder

class Error9002 : ApiError(-9002, errorMessage = StringDecoder.decode("", ""))
