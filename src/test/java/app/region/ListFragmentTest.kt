package app.region

import android.content.Intent
import android.os.Looper
import app.ui.binding.FragmentListBinding
import app.ui.binding.PickerBinding
import app.ui.binding.ShareDialogBinding
import app.webview.WebViewActivity
import com.app.mobile.ui.core.FragmentHostActivity
import com.app.mobile.ui.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class ListFragmentTest {

    @get:Rule
    val server = AppServerRule()

    private fun host(fragment: Class<*>) = Robolectric.buildActivity(FragmentHostActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), FragmentHostActivity::class.java).putExtra("", fragment.name)).setup()

    @Test
    fun theListAsksTheServerForItsLinksAndOpensARowsDetailAndAButtonsPage() {
        val controller = host(ListFragment::class.java)
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        server.await { "links" in server.state.received }
        val list = FragmentListBinding.bind(activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView())
        assertEquals(10, list.recyclerView.adapter!!.itemCount)

        list.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(RegionDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        list.firstButton.performClick()
        assertEquals(WebViewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        controller.pause().stop().destroy()
    }

    @Test
    fun aPickedOrderOffersTheShareDialogWhoseOptionsOpenPages() {
        val controller = host(PickerFragment::class.java)
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = PickerBinding.bind(activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView())
        assertEquals(20, picker.recyclerView.adapter!!.itemCount)
        picker.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ShareDialogFragment>().single()
        ShareDialogBinding.bind(dialog.requireView()).btnSecond.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WebViewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(dialog.isAdded)
        assertTrue(activity.supportFragmentManager.fragments.none { it is ShareDialogFragment })
        controller.pause().stop().destroy()
    }
}
