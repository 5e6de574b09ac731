package app.wallet

import androidx.fragment.app.FragmentActivity
import app.reward.task.TaskManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WalletDialogTest {

    @Test
    fun theWalletDialogShowsTheBalanceInCoinsPerRatio() {
        WalletManager.withdrawing = true
        WalletManager.amountFlow.value = 2000
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val wallet = WalletDialog()
        wallet.showNow(activity.supportFragmentManager, "wallet")
        ShadowLooper.idleMainLooper()
        assertEquals((2000f / TaskManagerImpl.taskManager.ratio).toString(), wallet.binding.ratioText.text.toString())
    }
}
