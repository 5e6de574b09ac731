package app.wallet

import android.os.Looper
import androidx.core.app.proto.PrePay
import PreviewBindings.WithdrawItemBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import server.AppServerRule
import server.ServerState
import android.content.Intent
import android.view.ViewGroup
import app.text.StringDecoder
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WithdrawActivityTest {

    @get:Rule
    val server = AppServerRule()

    /** The page pulses its withdraw button for ever: frames run only as the test moves the clock. */
    @Before
    fun framesFollowTheClock() = ShadowChoreographer.setPaused(true)

    private val tier = CoinState(300_000, 1, WithdrawCondition("tier", 0, 0, 0, 0, true))

    private fun signedInUser(coins: Long): ServerState.User {
        return server.signIn("wx-withdraw").also { it.coins = coins }
    }

    /** Opens the page with the tier and the balance its config brings. */
    private fun openPage(balance: Int): WithdrawActivity {
        val activity = Robolectric.buildActivity(WithdrawActivity::class.java).setup().get()
        activity.getScreenConfig().applyWalletConfig(CoinUpdateInfo(balance, listOf(tier), null))
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Opens the page, then taps the tier. */
    private fun pickTier(balance: Int): WithdrawActivity {
        val activity = openPage(balance)
        val list = activity.getViewBinding().recyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        WithdrawItemBinding.bind(list.getChildAt(0)).actionButton.performClick()
        // with frames paused, a dialog shown here would be added at the next frame
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        return activity
    }

    private fun WithdrawActivity.loadingShown() =
        supportFragmentManager.fragments.any { it is LoadingDialogFragment }

    @Test
    fun aTierAboveTheBalanceIsRefusedBeforeAnythingIsAsked() {
        val user = signedInUser(coins = 100_000)
        val activity = pickTier(balance = 100_000)

        assertFalse(activity.loadingShown())
        assertEquals(100_000L, user.coins)
        assertFalse(server.state.received.contains(PrePay.PrePayReq.getDescriptor().fullName))
    }

    @Test
    fun aTierIsPaidOutWhenItsAdIsWatchedAndLowersTheBalance() {
        val user = signedInUser(coins = 500_000)
        val activity = openPage(balance = 500_000)

        WithdrawAdRewardListener(activity, tier).onAdReported("uuid", 1030, 1, "ad", 0L, 0L, "request")
        server.await { tier.remain == 0 }

        assertEquals(200_000L, user.coins)
        assertEquals(listOf(300_000L), user.withdrawals.map { it.amount })
    }

    @Test
    fun aFirstVisitShowsTheGuideOverTheTiersAndATouchDismissesIt() {
        // the page's start extras (auto start, skip the ad, the config) share one hidden key: the item guide runs
        val intent = Intent(RuntimeEnvironment.getApplication(), WithdrawActivity::class.java)
            .putExtra(StringDecoder.decode("", ""), true)
        val activity = Robolectric.buildActivity(WithdrawActivity::class.java, intent).setup().get()
        activity.getScreenConfig().applyWalletConfig(CoinUpdateInfo(500_000, listOf(tier), null))
        shadowOf(Looper.getMainLooper()).idle()
        activity.getViewBinding().recyclerView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        val decor = activity.window.decorView as ViewGroup
        val before = decor.childCount

        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS)
        assertEquals(before + 1, decor.childCount)
        val overlay = decor.getChildAt(before) as ViewGroup
        assertEquals(1, overlay.childCount)

        overlay.performClick()
        assertEquals(before, decor.childCount)
    }

    @Test
    fun thePreviewButtonOpensThePreviewWhichItsCloseButtonCloses() {
        val activity = openPage(balance = 0)
        activity.getViewBinding().previewButton.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        val preview = activity.supportFragmentManager.fragments.filterIsInstance<PreviewDialogFragment>().single()
        preview.binding.closeButton.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        assertFalse(preview.isAdded)
    }

    /** A stored config whose tier list holds a null entry (the serializer writes one for a null tier) opens the page. */
    @Test
    fun aConfigWithANullTierEntryOpensThePageWithoutIt() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WithdrawActivity::class.java)
            .putExtra(StringDecoder.decode("", ""), "{\"\": [null]}")
        val activity = Robolectric.buildActivity(WithdrawActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, activity.getViewBinding().recyclerView.adapter!!.itemCount)
    }
}
