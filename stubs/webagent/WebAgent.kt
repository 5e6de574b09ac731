// Stand-in for the AgentWeb library (a WebView wrapper; no registry here serves it): the members the app calls,
// over a plain android.webkit.WebView that it puts into the given parent.
package webagent

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import browser.BaseWebViewClient
import browser.WebViewErrorClient

class WebAgent private constructor(val webView: WebView) {

    enum class SecurityType { DEFAULT_CHECK, STRICT_CHECK }

    val jsInterfaceHolder = JsInterfaceHolder(webView)
    val webLifeCycle = WebLifeCycle(webView)

    fun isReady(): Boolean = webView.parent != null

    /** Goes one page back; false when there is none. */
    fun back(): Boolean = webView.canGoBack().also { if (it) webView.goBack() }

    class JsInterfaceHolder(private val webView: WebView) {
        @SuppressLint("JavascriptInterface")
        fun addJavaObject(name: String, value: Any): JsInterfaceHolder = apply { webView.addJavascriptInterface(value, name) }
    }

    class WebLifeCycle(private val webView: WebView) {
        fun onPause() = webView.onPause()
        fun onResume() = webView.onResume()
        fun onDestroy() {
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.destroy()
        }
    }

    class Builder(private val fragment: Fragment) {
        private var parent: ViewGroup? = null
        private var params: ViewGroup.LayoutParams? = null
        private var defaults = false
        private var chromeClient: WebChromeClient? = null
        private var client: WebViewClient? = null
        private var errorClient: WebViewErrorClient? = null
        var securityType = SecurityType.DEFAULT_CHECK
            private set
        private val javaObjects = LinkedHashMap<String, Any>()

        fun setParent(parent: ViewGroup, params: ViewGroup.LayoutParams) = apply { this.parent = parent; this.params = params }
        fun useDefaults() = apply { defaults = true }
        fun setWebChromeClient(client: WebChromeClient?) = apply { chromeClient = client }
        fun setWebViewClient(client: WebViewClient?) = apply { this.client = client }
        fun setErrorHandler(client: WebViewErrorClient?) = apply { errorClient = client }
        fun setSecurityType(type: SecurityType) = apply { securityType = type }
        fun addJavaObject(name: String, value: Any) = apply { javaObjects[name] = value }

        @SuppressLint("SetJavaScriptEnabled")
        fun build(): Built {
            val view = WebView(fragment.requireContext())
            if (defaults) view.settings.apply { javaScriptEnabled = true; domStorageEnabled = true }
            chromeClient?.let { view.webChromeClient = it }
            client?.let { view.webViewClient = it }
            (client as? BaseWebViewClient)?.errorClient = errorClient
            val agent = WebAgent(view)
            javaObjects.forEach { (name, value) -> agent.jsInterfaceHolder.addJavaObject(name, value) }
            parent?.addView(view, params ?: ViewGroup.LayoutParams(-1, -1))
            return Built(agent)
        }
    }

    class Built(private val agent: WebAgent) {
        fun ready(): Ready = Ready(agent)
    }

    class Ready(private val agent: WebAgent) {
        fun load(url: String?): WebAgent = agent.also { it.webView.loadUrl(url.orEmpty()) }
        fun post(url: String?, body: ByteArray): WebAgent = agent.also { it.webView.postUrl(url.orEmpty(), body) }
    }

    companion object {
        @JvmStatic
        fun with(fragment: Fragment): Builder = Builder(fragment)
    }
}
