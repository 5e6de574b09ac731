package app.webview

import android.content.Intent
import android.net.Uri
import android.os.Looper
import app.update.UserInfoBridge
import app.update.WebPageFragment
import com.app.mobile.ui.core.FragmentHostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebScreensTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun host(page: Class<*>) = Robolectric.buildActivity(FragmentHostActivity::class.java,
        Intent(app, FragmentHostActivity::class.java).putExtra("", page.name)).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    /** Both browsers first show a loading hint whose inflater is a hidden service name: they stop there (README). */
    @Test
    fun theWebPagesRunHostedAndTheBrowsersStopAtTheirHiddenInflaterName() {
        val agent = host(AgentWebFragment::class.java).supportFragmentManager.fragments.filterIsInstance<AgentWebFragment>().single()
        assertTrue(agent.isAgentWebReady())

        val page = host(WebPageFragment::class.java).supportFragmentManager.fragments.filterIsInstance<WebPageFragment>().single()
        val bridge = shadowOf(page.webView.webView).getJavascriptInterface("") as UserInfoBridge
        assertTrue(bridge.getUserInfo().contains(app.getString(com.app.mobile.ui.core.R.string.app_label)))

        assertThrows(NullPointerException::class.java) {
            Robolectric.buildActivity(WebViewActivity::class.java, WebViewActivity.createIntent(app, "about:blank")).setup()
        }
        assertThrows(NullPointerException::class.java) {
            Robolectric.buildActivity(WebActivity::class.java, Intent(app, WebActivity::class.java)).setup()
        }
    }

    /** The web view's page events reach the page's listener as they happen; a file picker closed without a file
     *  answers the page with none and leaves the screen open. */
    @Test
    fun pageEventsReachTheListenerAndAClosedFilePickerAnswersThePage() {
        val activity = host(AgentWebFragment::class.java)
        val agent = activity.supportFragmentManager.fragments.filterIsInstance<AgentWebFragment>().single()
        val events = mutableListOf<String>()
        agent.setPageListener(object : WebPageListener {
            override fun onError(e: Exception) {}
            override fun onPageStarted(url: String?) { events += "started" }
            override fun onTitleChanged(title: String?) {}
            override fun onPageFinished(url: String?) { events += "finished" }
        })
        val view = agent.agentWeb.webView
        shadowOf(view).webViewClient.onPageStarted(view, "about:blank", null)
        shadowOf(view).webViewClient.onPageFinished(view, "about:blank")
        assertEquals(listOf("started", "finished"), events)

        var answer: Array<Uri>? = arrayOf()
        shadowOf(view).webChromeClient.onShowFileChooser(view, { answer = it }, null)
        assertNull(answer)
        assertFalse(activity.isFinishing)
    }
}
