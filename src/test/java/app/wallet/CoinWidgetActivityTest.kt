package app.wallet

import android.os.Looper
import app.reward.task.TaskManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoinWidgetActivityTest {

    @Test
    fun theWalletPageShowsTheBalanceAndItsHistoryButtonOpensTheRecords() {
        WalletManager.amountFlow.value = 1500
        val activity = Robolectric.buildActivity(CoinWidgetActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("${1500 / TaskManagerImpl.getRatio()}", activity.viewBinding.tvCoin.text.toString())

        WalletManager.amountFlow.value = 3000
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("${3000 / TaskManagerImpl.getRatio()}", activity.viewBinding.tvCoin.text.toString())

        activity.viewBinding.btnHistory.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WithdrawalHistoryActivity::class.java.name, started.component!!.className)
    }
}
