/*
 * Extends the shared WebView error client with an empty page-load error handler, suppressing any
 * reaction.
 */
package app.webview

import browser.WebViewErrorClient
import android.webkit.WebView

internal class ErrorWebViewClient:WebViewErrorClient() {
    // Load errors are ignored.
    override fun onPageLoadError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
    }


}
