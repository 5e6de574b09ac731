/*
 * Error subclass whose instances carry code -8002 and a StringDecoder-produced message.
 */
package app.errors

import app.text.StringDecoder

class Error8002 : ApiError(-8002, errorMessage = StringDecoder.decode("", ""))
