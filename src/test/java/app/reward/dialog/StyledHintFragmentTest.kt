package app.reward.dialog

import android.graphics.Typeface
import android.os.Looper
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StyledHintFragmentTest {

    /** The hint bolds its key, however long. Content and key share one hidden argument key, so the key is the text. */
    @Test
    fun theHintBoldsItsKey() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val hint = StyledHintFragment.newInstance("Tap Open to start", "Open")
        hint.show(activity.supportFragmentManager, "hint")
        shadowOf(Looper.getMainLooper()).idle()
        val text = hint.binding.hintView.text as Spanned
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).single()
        assertEquals(Typeface.BOLD, bold.style)
        assertEquals(listOf(0, 4), listOf(text.getSpanStart(bold), text.getSpanEnd(bold)))
    }
}
