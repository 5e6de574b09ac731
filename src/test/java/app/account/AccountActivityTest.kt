package app.account

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    /** The server refuses the delete (it no longer knows the user): the app neither resets the login nor restarts. */
    @Test
    fun aRefusedDeleteLeavesTheAppAsItIs() {
        server.signIn("wx-refused")
        server.state.users.clear()
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(AccountActivity::class.java).setup()
        controller.get().onCancel()
        val type = androidx.core.app.proto.AccountDel.AccountDelReq.getDescriptor().fullName
        server.await { type in server.state.received }
        repeat(50) { shadowOf(android.os.Looper.getMainLooper()).idleFor(20, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(20) }
        assertEquals(null, shadowOf(app).nextStartedActivity)
        controller.pause().stop().destroy()
    }

    /** When the page is recreated, the system makes the agreement dialog anew from its class (its views then stop at a
     *  hidden colour: README). */
    @Test
    fun theAgreementDialogCanBeMadeAnewByTheSystem() {
        val made = androidx.fragment.app.FragmentFactory().instantiate(javaClass.classLoader!!, AgreementDialogFragment::class.java.name)
        assertTrue(made is AgreementDialogFragment)
    }
}
