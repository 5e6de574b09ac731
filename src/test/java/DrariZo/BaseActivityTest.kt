package DrariZo

import app.info.showSafely
import base.BaseDialogFragment
import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    class Screen : BaseActivity() {
        val frame by lazy { FrameLayout(this) }
        var setUp = false
        override fun getViewBinding() = ViewBinding { frame }
        override fun getScreenConfig() = ViewModelProvider(this)[ResourceViewModel::class.java]
        override fun setupContent() {
            setUp = true
        }
        override fun getScreenName() = "screen"
    }

    class Sheet : BaseDialogFragment<ViewBinding>() {
        var initialised = false
        override fun getScreenName() = "sheet"
        override fun getDimAmount() = 0.9f
        override fun getGravity() = Gravity.BOTTOM
        override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
            val frame = FrameLayout(inflater.context)
            return ViewBinding { frame }
        }
        override fun initViews() {
            initialised = true
        }
    }

    @Test
    fun baseActivitySetsItsBindingUpAndBaseDialogAppliesItsWindowAndDismissListener() {
        val controller = Robolectric.buildActivity(Screen::class.java).setup()
        val screen = controller.get()
        assertTrue(screen.setUp)
        assertSame(screen.frame.parent, screen.findViewById(android.R.id.content))

        val sheet = Sheet()
        var dismissedFrom: Activity? = null
        sheet.setOnDialogDismissListener(object : ActivityListener {
            override fun onActivity(activity: androidx.fragment.app.FragmentActivity) {
                dismissedFrom = activity
            }
        })
        sheet.show(screen.supportFragmentManager, "")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sheet.initialised)
        val attributes = sheet.dialog!!.window!!.attributes
        assertEquals(0.9f, attributes.dimAmount, 0f)
        assertEquals(Gravity.BOTTOM, attributes.gravity)

        sheet.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isAdded)
        assertSame(screen, dismissedFrom)
        controller.pause().stop().destroy()
    }

    /** A dialog made but not yet attached is shown safely on the page in front. */
    @Test
    fun aNewDialogShownSafelyGoesOnThePageInFront() {
        val controller = Robolectric.buildActivity(Screen::class.java).setup()
        val sheet = Sheet()
        sheet.showSafely("sheet")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sheet.isAdded)
        controller.pause().stop().destroy()
    }
}
