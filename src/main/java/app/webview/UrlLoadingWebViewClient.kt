/*
 * Decides how a WebView handles navigation, and reports page start and finish to an optional
 * listener. URLs that start with a decoded prefix either load in place or are routed by the
 * loadMode given to the constructor. Other URLs go to an external activity through an Intent when
 * one resolves. Any case not handled ends in the base class's shouldOverrideUrlLoading.
 */
package app.webview

import browser.BaseWebViewClient
import app.text.StringDecoder
import app.log.Logger
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView

class UrlLoadingWebViewClient(
    private val loadMode: Int,
    private val webPageListener: WebPageListener? = null
) : BaseWebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        webPageListener?.onPageFinished(url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        webPageListener?.onPageStarted(url)
    }

    /**
     * Every SSL error is answered with cancel, so a page whose certificate fails is not loaded.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        handler?.cancel()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (view != null && url != null) {
            if (url.startsWith(StringDecoder.decode("",""))) {
                val hitTestResult = view.hitTestResult
                // UNKNOWN_TYPE means WebView found no tapped element behind this navigation, so
                // the URL loads in place whatever loadMode is.
                if (hitTestResult.type == WebView.HitTestResult.UNKNOWN_TYPE) {
                    Logger.withTag(StringDecoder.decode("","")).info(StringDecoder.decode("","") + url)
                    view.loadUrl(url)
                    return true
                }
                Logger.withTag(StringDecoder.decode("","")).debug(StringDecoder.decode("","") + hitTestResult.type)
                when (loadMode) {
                    WebViewConstants.LOAD_IN_PLACE -> {
                        Logger.withTag(StringDecoder.decode("","")).debug(StringDecoder.decode("","") + url)
                        view.loadUrl(url)
                        return true
                    }

                    WebViewConstants.SHOW_TOAST -> {
                        Logger.withTag(StringDecoder.decode("","")).info(StringDecoder.decode("","") + url)
                        // The navigation is consumed and only logged, so the WebView stays on the
                        // current page.
                        return true
                    }

                    WebViewConstants.OPEN_EXTERNAL -> {
                        Logger.withTag(StringDecoder.decode("","")).info(StringDecoder.decode("","") + url)
                        val intent = Intent(StringDecoder.decode("",""))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        val parse = Uri.parse(url)
                        intent.data = parse
                        // If no activity resolves, this branch returns nothing here and control
                        // drops to the base handling below. The same happens for a loadMode
                        // matching none of the three constants.
                        if (intent.resolveActivity(view.context.packageManager) != null) {
                            view.context.startActivity(intent)
                            return true
                        }
                    }
                }
            } else {
                val parse = Uri.parse(url)
                Logger.withTag(StringDecoder.decode("","")).info(StringDecoder.decode("",""), parse.toString())
                val intent = Intent(StringDecoder.decode("",""), parse)
                if (intent.resolveActivity(view.context.packageManager) != null) {
                    try {
                        view.context.startActivity(intent)
                    } catch (e: Exception) {
                        webPageListener?.onError(e)
                    }
                    return true
                }
            }
        }
        // Reached when view or url is null, or when no branch above returned.
        Logger.withTag(StringDecoder.decode("","")).info(StringDecoder.decode("","")+url)
        return super.shouldOverrideUrlLoading(view, url)
    }
}
