package app.webview

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/** The in-app browser's page: a WebView that loads (or posts to) a URL and reports its progress to a [WebPageListener]. */
class WebFragment : Fragment() {
    private var pageListener: WebPageListener? = null
    private var webView: WebView? = null

    fun setPageListener(listener: WebPageListener) {
        pageListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = WebView(requireContext())
        view.settings.javaScriptEnabled = true
        view.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                pageListener?.onPageStarted(url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                pageListener?.onPageFinished(url)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                if (request?.isForMainFrame == true) pageListener?.onError(Exception(error?.description?.toString()))
            }
        }
        view.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                pageListener?.onTitleChanged(title)
            }
        }
        val args = requireArguments()
        val url = args.getString(KEY_URL).orEmpty()
        val body = args.getByteArray(KEY_BODY)
        if (body != null) view.postUrl(url, body) else view.loadUrl(url)
        webView = view
        return view
    }

    fun handleBackPressed(): Boolean {
        val view = webView ?: return false
        if (!view.canGoBack()) return false
        view.goBack()
        return true
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    object Factory {
        fun create(url: String, needInternal: Int, byteArray: ByteArray?): WebFragment = WebFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_URL, url)
                putInt(KEY_INTERNAL, needInternal)
                putByteArray(KEY_BODY, byteArray)
            }
        }
    }

    private companion object {
        const val KEY_URL = "url"
        const val KEY_INTERNAL = "needInternal"
        const val KEY_BODY = "body"
    }
}
