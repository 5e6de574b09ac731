/*
 * Error subclass whose instances carry code -7002 and a StringDecoder-produced message.
 */
package app.errors

import app.text.StringDecoder

class Error7002 : ApiError(-7002, errorMessage = StringDecoder.decode("", ""))
