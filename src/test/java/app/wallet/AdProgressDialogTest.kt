package app.wallet

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.prefs.PrefsHolder
import app.service.EventBus
import app.service.ServiceLocator
import app.text.StringDecoder
import LorvaTro.TaskPositionReward
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdProgressDialogTest {

    @Test
    fun aRewardThatBringsTheHoursAdsToFiveOpensTheTier() {
        PrefsHolder.get().clear()
        PrefsHolder.get().setInt(StringDecoder.decode("", ""), 4)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tier = CoinState(300_000, 1, WithdrawCondition("tier", 0, 0, 0, 0, true))
        val handed = mutableListOf<CoinState?>()
        val dialog = AdProgressDialog()
        dialog.arguments = Bundle().apply { putString(StringDecoder.decode("", ""), pageToJson(tier).toString()) }
        dialog.config = WalletItemListener { handed += it }
        dialog.show(activity.supportFragmentManager, "progress")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("4", dialog.binding.progressText.text.toString())
        assertEquals(View.VISIBLE, dialog.binding.footer.visibility)

        // the fifth ad's task reward: the count read again reaches the hour's five
        PrefsHolder.get().setInt(StringDecoder.decode("", ""), 5)
        ServiceLocator.get(EventBus::class.java).post(TaskPositionReward::class.java.name, TaskPositionReward("", 10), 0L)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("5", dialog.binding.progressText.text.toString())
        assertEquals(View.GONE, dialog.binding.footer.visibility)

        // the progress badge put on the screen after a watched ad leaves with the dialog
        dialog.attachOverlay(activity)
        dialog.binding.actionButton.performClick()
        assertNotNull(handed.single())
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(dialog.overlayBinding!!.root.parent)
    }
}
