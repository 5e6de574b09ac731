package app.reward.dialog

import android.os.Looper
import app.text.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TextInputDialogTest {

    @Test
    fun showsItsTextAndConfirmingCallsBackAndCloses() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        var confirmed = 0
        val dialog = TextInputDialog().apply {
            text = "note"
            onConfirm = { confirmed++ }
        }
        dialog.show(activity.supportFragmentManager, "input")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("note", dialog.binding.textInput.text.toString())

        dialog.binding.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, confirmed)
        assertFalse(dialog.isAdded)
    }
}
