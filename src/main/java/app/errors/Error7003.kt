/*
 * Error subclass whose instances carry code -7003 and a StringDecoder-produced message.
 */
package app.errors

import app.text.StringDecoder

class Error7003 : ApiError(-7003, errorMessage = StringDecoder.decode("", ""))
