/*
 * Error subclass whose instances carry code -7005 and a StringDecoder-produced message.
 */
package app.errors

import app.text.StringDecoder

class Error7005 : ApiError(-7005, errorMessage = StringDecoder.decode("", ""))
