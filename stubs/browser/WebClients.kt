// Stand-in for the AgentWeb library's client bases (no registry here serves it): a chrome client, a web client that
// hands main-frame load errors to the error client the builder gives it, and that error client.
package browser

import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

open class BaseChromeClient : WebChromeClient()

open class BaseWebViewClient : WebViewClient() {
    var errorClient: WebViewErrorClient? = null

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (request?.isForMainFrame == true) {
            errorClient?.onPageLoadError(view, error?.errorCode ?: 0, error?.description?.toString(), request.url?.toString())
        }
    }
}

abstract class WebViewErrorClient {
    abstract fun onPageLoadError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?)
}
