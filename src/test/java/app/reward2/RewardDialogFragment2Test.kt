package app.reward2

import PreviewBindings.DayItemBinding
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardDialogFragment2Test {

    @Test
    fun theSevenDayGridChecksTheDaysEarnedSoFar() {
        EarningsPrefs.setCount(3)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = RewardDialogFragment2.newInstance()
        dialog.show(activity.supportFragmentManager, "earnings")
        shadowOf(Looper.getMainLooper()).idle()

        val list = dialog.binding.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val checked = (0 until list.childCount).map {
            DayItemBinding.bind(list.getChildAt(it)).checkMark.visibility == View.VISIBLE
        }
        assertEquals(listOf(true, true, true, false, false, false, false), checked)
        assertTrue(dialog.binding.countText.text.contains("3"))
    }
}
