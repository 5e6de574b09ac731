/*
 * Error subclass whose instances carry code -7001 and a StringDecoder-produced message.
 */
package app.errors

import app.text.StringDecoder

class Error7001 : ApiError(-7001, errorMessage = StringDecoder.decode("", ""))
