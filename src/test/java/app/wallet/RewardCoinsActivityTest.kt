package app.wallet

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import app.reward.task.CoinAmount
import app.service.EventBus
import app.service.ServiceLocator
import app.text.StringDecoder
import kotlinx.coroutines.Dispatchers
import neo.android.ctscroge.tjb.main.MainActivity
import reward.TipDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RewardCoinsActivityTest {

    @Test
    fun theMainScreensExitTipOpensTheRewardPageWhichStopsAtItsHiddenTip() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS)
        val tip = main.get().supportFragmentManager.fragments.filterIsInstance<TipDialog>().single()
        tip.binding.tipButton.performClick()
        val intent = shadowOf(main.get()).nextStartedActivity
        assertEquals(RewardCoinsActivity::class.java.name, intent.component!!.className)
        assertThrows(IndexOutOfBoundsException::class.java) {
            Robolectric.buildActivity(RewardCoinsActivity::class.java, intent).setup()
        }
        main.pause().stop()
    }

    @Test
    fun pastTheStopClosingWithoutDoublePostsTheCoinsAndShowsTheNoticeOnTheScreenBelow() {
        val app = RuntimeEnvironment.getApplication()
        val below = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val amounts = mutableListOf<CoinAmount>()
        ServiceLocator.get(EventBus::class.java).subscribe<CoinAmount>(below.get(), CoinAmount::class.java.name,
            Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { amounts += it }
        // start() puts every extra under one hidden key (the last, a flag, wins): this intent carries the coins there
        val intent = Intent(app, RewardCoinsActivity::class.java).putExtra(StringDecoder.decode("", ""), 500)
        val page = Robolectric.buildActivity(RewardCoinsActivity::class.java, intent)
        assertThrows(IndexOutOfBoundsException::class.java) { page.setup() }

        page.get().finish()
        below.pause().resume()
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS)
        assertEquals(listOf(CoinAmount(500)), amounts)
        assertNotNull(shadowOf(app).latestPopupWindow)
    }
}
