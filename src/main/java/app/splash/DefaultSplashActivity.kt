package app.splash

import app.text.Strings.StringDecoder

open class DefaultSplashActivity : SplashActivity() {
    override fun eventPrefix(): String {
        return StringDecoder.decode("", "")
    }
}
