/*
 * A fragment that hosts a WebHost view inside the binding's container and relays its own pause,
 * resume and destroy events to that view. It also passes page events on to an optional listener,
 * but only while the fragment is resumed. initViews builds the view with file-chooser, URL-loading
 * and error clients, registers a UserInfoBridge as a JavaScript object and loads the start page.
 * Methods that touch webView check that it is initialized first, since initViews may not have run.
 */
package app.update

import DrariZo.BaseBindingFragment
import app.databinding.FragmentWebBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import app.text.StringDecoder
import webagent.WebAgent as WebHost
import app.webview.ErrorWebViewClient
import app.webview.FileChooserChromeClient
import app.webview.UrlLoadingWebViewClient
import app.webview.WebPageListener

open class WebPageFragment : BaseBindingFragment<FragmentWebBinding>(), WebPageListener {
    lateinit var webView: WebHost
    private var webPageListener: WebPageListener? = null

    /**
     * Callbacks that arrive while the fragment is not resumed are dropped, not queued, so the
     * listener never sees events from a paused page.
     */
    override fun onError(e: Exception) {
        if (isResumed) {
            webPageListener?.onError(e)
        }
    }

    override fun onPageStarted(url: String?) {
        if (isResumed) {
            webPageListener?.onPageStarted(url)
        }
    }

    override fun onTitleChanged(title: String?) {
        if (isResumed) {
            webPageListener?.onTitleChanged(title)
        }
    }

    override fun onPageFinished(url: String?) {
        if (isResumed) {
            webPageListener?.onPageFinished(url)
        }
    }

    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

    @CallSuper
    override fun initViews() {
        // This reads as 0 when the fragment has no arguments, and getInt also returns 0 when the
        // key is absent.
        val extraFromNav = arguments?.getInt(StringDecoder.decode("", "")) ?: 0
        val builder = WebHost.with(this)
            .setParent(binding.webContainer, FrameLayout.LayoutParams(-1, -1)).useDefaults()
            .setWebChromeClient(FileChooserChromeClient(this, requireActivity()))
            .setWebViewClient(UrlLoadingWebViewClient(extraFromNav, this)).setErrorHandler(ErrorWebViewClient())
            .setSecurityType(WebHost.SecurityType.STRICT_CHECK)
        // The bridge is registered on the builder, so it is in place before load() is called.
        builder.addJavaObject(StringDecoder.decode("", ""), UserInfoBridge())
        webView = builder.build().ready()
            .load(StringDecoder.decode("", ""))
    }

    /**
     * This adds further JavaScript objects after setup, and it is silently ignored if initViews
     * has not yet built the view.
     */
    fun putBridgeValue(key: String, value: Any) {
        if (::webView.isInitialized) {
            webView.jsInterfaceHolder.addJavaObject(key, value)
        }
    }

    fun isWebViewReady(): Boolean {
        return ::webView.isInitialized && webView.isReady()
    }

    fun setWebPageListener(webPageListener: WebPageListener) {
        this.webPageListener = webPageListener
    }

    override fun isTrackingEnabled(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::webView.isInitialized) {
            webView.webLifeCycle.onDestroy()
        }
    }

    override fun onPause() {
        super.onPause()
        if (::webView.isInitialized) {
            webView.webLifeCycle.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (::webView.isInitialized) {
            webView.webLifeCycle.onResume()
        }
    }

    @CallSuper
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWebBinding {
        return FragmentWebBinding.inflate(inflater, container, false)
    }
}
