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
class RewardDialogFragmentTest {

    @Test
    fun theWalletDialogShowsTheBalance() {
        WalletManager.disableFeatureTwo()
        WalletManager.amountFlow.value = 3000
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val wallet = RewardDialogFragment.newInstance()
        wallet.showNow(activity.supportFragmentManager, "wallet")
        ShadowLooper.idleMainLooper()
        assertEquals((3000f / TaskManagerImpl.getInstance().getRatio()).toString(), wallet.binding.balanceText.text.toString())
    }
}
