package app.webview

import android.content.Intent
import android.os.Looper
import app.update.UserInfoBridge
import app.update.WebPageFragment
import com.app.mobile.ui.core.FragmentHostActivity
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
}
