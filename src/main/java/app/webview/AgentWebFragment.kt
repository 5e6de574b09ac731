/*
 * Hosts a web view built with WebAgent inside the binding's container, set up in initViews from a
 * URL, a load mode and an optional request body. The URL comes from getUrl() when a subclass
 * overrides it, otherwise from the fragment arguments that create() fills in. Subclasses can also
 * supply named Java objects through getParams(), and addParam adds more once the agent exists.
 * Page events arrive through WebPageListener and are passed on to a single registered listener,
 * but only while the fragment is resumed. Each use of agentWeb outside initViews first checks that
 * it has been initialized.
 */
package app.webview

import DrariZo.BaseBindingFragment
import databinding.FragmentAgentWebBinding
import app.text.StringDecoder
import webagent.WebAgent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import kotlin.jvm.JvmStatic

open class AgentWebFragment : BaseBindingFragment<FragmentAgentWebBinding>(), WebPageListener {
    override fun getScreenName() = StringDecoder.decode("", "")

    lateinit var agentWeb: WebAgent
    private var pageListener: WebPageListener? = null

    @CallSuper
    override fun initViews() {
        // A non-null getUrl() wins over the argument, and url stays null when neither is set.
        val url = getUrl() ?: arguments?.getString(StringDecoder.decode("", ""))
        // Defaults to 0 without arguments and is handed to UrlLoadingWebViewClient to steer URL
        // loading.
        val loadModel = arguments?.getInt(StringDecoder.decode("", "")) ?: 0
        val byteArray = arguments?.getByteArray(StringDecoder.decode("", ""))


            // The web view fills the onResumeRefresh container, since -1 by -1 is MATCH_PARENT on
            // both axes.
            val agentWebBuilder = WebAgent
                .with(this)
                .setParent(binding.onResumeRefresh, FrameLayout.LayoutParams(-1, -1))
                .useDefaults()
                .setWebChromeClient(FileChooserChromeClient(this, requireActivity()))
                .setWebViewClient(UrlLoadingWebViewClient(loadModel,this))
                .setErrorHandler(ErrorWebViewClient())
                .setSecurityType(WebAgent.SecurityType.STRICT_CHECK)
            // Extra objects supplied by subclasses are registered on the builder
            getParams()?.run {
                for ((key, value) in this) {
                    agentWebBuilder.addJavaObject(key, value)
                }
            }


            // build() and ready() must come before load or post, which produce the WebAgent kept
            // in agentWeb.
            val agentWebLoader = agentWebBuilder
                .build()
                .ready()

            // With a byte array the URL is posted with it as body, otherwise it is just loaded
            agentWeb  = if (byteArray == null) agentWebLoader.load(url)
            else agentWebLoader.post(url, byteArray)

    }

    /**
     * Returning null registers no extra Java objects on the builder.
     */
    open fun getParams(): MutableMap<String, Any>? {
        return null
    }

    open fun getUrl(): String? {
        return null
    }

    @CallSuper
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentAgentWebBinding.inflate(inflater, container, false)

    /**
     * Before initViews has built the agent, the call does nothing, so objects needed for the first
     * load belong in getParams().
     */
    fun addParam(key: String, value: Any) {
        if (::agentWeb.isInitialized) agentWeb.jsInterfaceHolder.addJavaObject(key, value)
    }


    /**
     * False until initViews has run and while the agent reports it is not ready.
     */
    fun isAgentWebReady(): Boolean {
        return (::agentWeb.isInitialized && agentWeb.isReady())
    }

    /** Goes one page back in the web view; false when there is none (the host then closes). */
    fun handleBackPressed(): Boolean = ::agentWeb.isInitialized && agentWeb.back()

    /**
     * Only one listener is kept, so each call replaces the previous one.
     */
    fun setPageListener(webPageListener: WebPageListener) {
        pageListener = webPageListener
    }

    /**
     * Events that arrive while the fragment is not resumed are dropped, not queued.
     */
    override fun onError(e: Exception) {
        if (isResumed) pageListener?.onError(e)
    }

    override fun onPageStarted(url: String?) {
        if (isResumed) pageListener?.onPageStarted(url)
    }

    override fun onTitleChanged(title: String?) {
        if (isResumed) pageListener?.onTitleChanged(title)
    }

    override fun onPageFinished(url: String?) {
        if (isResumed) pageListener?.onPageFinished(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::agentWeb.isInitialized) {
            agentWeb.webLifeCycle.onDestroy()
        }
    }

    override fun onPause() {
        super.onPause()
        if (::agentWeb.isInitialized) {
            agentWeb.webLifeCycle.onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (::agentWeb.isInitialized) {
            agentWeb.webLifeCycle.onResume()
        }
    }

    companion object {
        @JvmStatic
        fun create(url: String, loadModel: Int = 0, byteArray: ByteArray? = null) = AgentWebFragment().apply {
            arguments = Bundle().apply {
                putString(StringDecoder.decode("", ""), url)
                putInt(StringDecoder.decode("", ""), loadModel)
                putByteArray(StringDecoder.decode("", ""), byteArray)
            }
        }
    }
}
