package server

import android.os.Looper
import app.http.AwardViewModel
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
}
