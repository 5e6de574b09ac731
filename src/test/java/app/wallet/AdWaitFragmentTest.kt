package app.wallet

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import CyroTec.AdConfig
import androidx.lifecycle.Lifecycle
import app.ads2.AdSlotManagerTest.Companion.slot
import app.ads2.AdSlotManagerTest.Companion.useStrategy
import app.ads2.AdSlotManagerTest.Companion.waitFor
import app.prefs.PrefsHolder
import app.service.EventBus
import app.service.ServiceLocator
import kotlinx.coroutines.Dispatchers
import org.junit.Rule
import server.AppServerRule
import app.text.StringDecoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdWaitFragmentTest {

    @get:Rule
    val server = AppServerRule()

    /** Shows the wait dialog for a tier, as the wallet pages do, with [watched] ads counted this hour. */
    private fun showWait(watched: Int, handed: MutableList<CoinState?>): Pair<FragmentActivity, AdWaitFragment> {
        PrefsHolder.get().clear()
        PrefsHolder.get().setInt(StringDecoder.decode("", ""), watched)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tier = CoinState(300_000, 1, WithdrawCondition("tier", 0, 0, 0, 0, true))
        val wait = AdWaitFragment()
        wait.arguments = Bundle().apply { putString(StringDecoder.decode("", ""), pageToJson(tier).toString()) }
        wait.config = WalletItemListener { handed += it }
        wait.show(activity.supportFragmentManager, "wait")
        shadowOf(Looper.getMainLooper()).idle()
        return activity to wait
    }

    @Test
    fun theFifthAdOfTheHourHandsTheTierToItsHostAndFewerPlayAnotherAd() {
        val handed = mutableListOf<CoinState?>()
        val (activity, full) = showWait(watched = 5, handed)
        assertEquals("5", full.binding.countText.text.toString())
        assertEquals("/5", full.binding.maxText.text.toString())
        full.binding.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(handed.single())
        assertFalse(activity.supportFragmentManager.fragments.contains(full))

        // under five, confirm plays the rewarded ad (2000, served by the Pangle stand-in); its report starts the task
        // and tells the wallet to hold its place
        handed.clear()
        useStrategy(slot(2000, AdConfig(1001, "2000", "400", 0, 1)))
        val (activity2, short) = showWait(watched = 4, handed)
        val placeholders = mutableListOf<WalletPlaceholder>()
        ServiceLocator.get(EventBus::class.java).subscribe<WalletPlaceholder>(activity2, WalletPlaceholder::class.java.name,
            Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { placeholders += it }
        short.binding.confirmButton.performClick()
        waitFor { placeholders.isNotEmpty() }
        assertEquals(1, placeholders.size)
        assertTrue(handed.isEmpty())
        assertTrue(activity2.supportFragmentManager.fragments.contains(short))
    }
}
