package server

import android.os.Looper
import app.account.AccountManager
import app.account.ActionListener
import app.http.AwardViewModel
import kotlinx.coroutines.MainScope
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * The server replacement for one test: `@get:Rule val server = AppServerRule()` starts [AppServer] in-process on a
 * free port and points the app's base-URL setting (AwardViewModel.baseUrl) at it; [state] is its state.
 */
class AppServerRule : ExternalResource() {

    lateinit var server: AppServer
    val state: ServerState get() = server.state

    override fun before() {
        server = AppServer.start(0)
        AwardViewModel.baseUrl = server.baseUrl
    }

    override fun after() = server.stop()

    /** Runs the main looper (where the app's answers land) until [done] holds; fails after five seconds. */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; the server received ${state.received}" }
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    /** Signs in through the app with the WeChat [code] and runs until the app holds the user's info; the user made. */
    fun signIn(code: String): ServerState.User {
        var accepted = false
        AccountManager.loginWithCode(MainScope(), 1, code, object : ActionListener {
            override fun onAccept() { accepted = true; AccountManager.fetchUserInfo(MainScope()) }
            override fun onDecline() {}
        })
        await { accepted && AccountManager.userInfo?.openid in state.users }
        return state.users.values.single()
    }
}
