package app.wallet

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardAdFragmentTest {

    @Test
    fun rewardDialogHandsLoginOrAdChoiceToItsListener() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val choices = mutableListOf<String>()
        val dialog = RewardAdFragment()
        dialog.setActionListener(object : RewardAdFragment.ActionListener {
            override fun onConfirm() { choices += "confirm" }
            override fun cancel() { choices += "cancel" }
        })
        dialog.show(activity.supportFragmentManager, "reward")
        shadowOf(Looper.getMainLooper()).idle()

        dialog.binding.confirmButton.performClick()
        dialog.binding.cancelButton.performClick()
        assertEquals(listOf("confirm", "cancel"), choices)
    }
}
