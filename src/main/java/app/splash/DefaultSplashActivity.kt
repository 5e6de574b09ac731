/*
 * Overrides eventPrefix with the result of StringDecoder.decode.
 */
package app.splash

import app.text.StringDecoder

open class DefaultSplashActivity : SplashActivity() {
    override fun eventPrefix(): String {
        return StringDecoder.decode("", "")
    }
}
