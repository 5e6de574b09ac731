/*
 * Holds the three loadMode values that UrlLoadingWebViewClient switches on, plus seven strings
 * decoded once, when the object is first accessed.
 */
package app.webview

import app.text.StringDecoder

object WebViewConstants {
    /**
     * For prefixed URLs, a loadMode outside these three values falls through to the base WebView
     * client.
     */
    const val LOAD_IN_PLACE = 0
    const val SHOW_TOAST = 1
    const val OPEN_EXTERNAL = 2
    @JvmField
    val LOOKUP_KEY_1 = StringDecoder.decode("","")
    @JvmField
    val LOOKUP_KEY_2 = StringDecoder.decode("","")
    @JvmField
    val LOOKUP_KEY_3 = StringDecoder.decode("","")
    @JvmField
    val LOOKUP_KEY_4 = StringDecoder.decode("","")
    @JvmField
    val LOOKUP_KEY_5 = StringDecoder.decode("","")
    @JvmField
    val LOOKUP_KEY_6 = StringDecoder.decode("","")
    @JvmField
    val LOOKUP_KEY_7 = StringDecoder.decode("","")
}
