package app.charge

import android.os.Looper
import app.databinding.PopDialogLayoutBinding
import app.ui.binding.ChargeBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChargeActivityTest {

    @Test
    fun anEmptyInputIsRefusedAndAGivenTargetIsWhatChargingStartsWith() {
        val controller = Robolectric.buildActivity(ChargeActivity::class.java).setup()
        val activity = controller.get()
        val screen: ChargeBinding = activity.getViewBinding()
        screen.timeSelectButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<InputDialogFragment>().single()
        val input = PopDialogLayoutBinding.bind(dialog.requireView())

        input.btnConfirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isAdded)
        assertEquals("8", screen.targetHoursText.text.toString())

        input.etInput.setText("5")
        input.btnConfirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("5", screen.targetHoursText.text.toString())

        screen.chargeButton.performClick()
        assertEquals(5, CarbonViewModel(activity.application).duration)
        controller.pause().stop().destroy()
    }
}
