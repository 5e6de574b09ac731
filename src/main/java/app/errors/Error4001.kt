/*
 * Error subclass whose instances carry code -4001 and a StringDecoder-produced message.
 */
package app.errors

import app.text.StringDecoder

class Error4001 : ApiError(-4001, errorMessage = StringDecoder.decode("", ""))
