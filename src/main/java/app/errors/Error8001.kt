/*
 * Error subclass whose instances carry code -8001 and a StringDecoder-produced message.
 */
package app.errors

import app.text.StringDecoder

class Error8001 : ApiError(-8001, errorMessage = StringDecoder.decode("", ""))
