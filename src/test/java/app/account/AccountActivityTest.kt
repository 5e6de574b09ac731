package app.account

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.AppServerRule

@RunWith(RobolectricTestRunner::class)
class AccountActivityTest {

    @get:Rule
    val server = AppServerRule()

    @Test
    fun deletingTheAccountRemovesTheUserOnTheServerAndRestartsTheApp() {
        server.signIn("wx-delete")

        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(AccountActivity::class.java).setup()
        val activity = controller.get()
        assertEquals(4, activity.findViewById<RecyclerView>(neo.android.ctscroge.tjb.R.id.function_list)!!.adapter!!.itemCount)
        activity.onCancel() // what the agreement dialog's delete button calls
        var restart: android.content.Intent? = null
        server.await { restart = restart ?: shadowOf(app).nextStartedActivity; restart != null }
        assertEquals(app.packageName, restart!!.action)
        assertEquals(0, server.state.users.size)
        controller.pause().stop().destroy()
    }
}
