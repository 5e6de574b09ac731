package com.app.mobile.ui.core

import EvreVio.LoadingDialog
import EvreVio.ProgressDialogWithSoundFragment
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.envcheck.AdPolicy
import app.reward.AdCountdownDialog
import app.reward.RewardDialogFragment2
import app.reward.dialog.ListBottomSheet
import app.reward.dialog.RewardAdDialog
import app.reward.dialog.TaskRewardDialog
import app.wallet.CashSuccessDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoinDialogsTest {

    @Test
    fun withNoVariantEachFactoryGivesItsDefaultDialogAndTheAdDialogThenTheEntryDialogAreShown() {
        // every variant name is hidden and this run has none, so each dispatcher takes its default branch
        assertNull(AdPolicy.getVariant())
        assertTrue(createRewardDialog() is RewardDialogFragment2)
        assertTrue(createTaskDialog("position-1") is TaskRewardDialog)
        assertTrue(createCoinTaskDialog(100) is RewardAdDialog)
        assertTrue(createDialog() is ProgressDialogWithSoundFragment)
        assertTrue(createInfoFragment() is app.wallet.RewardAdDialog)
        assertTrue(createLoadingDialog() is LoadingDialog)
        assertTrue(createCashDialog("1.5") is CashSuccessDialog)
        assertTrue(createNoviceDialog() is ListBottomSheet)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        showAdDialog(fragments, activity, FrameLayout(activity))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(RewardDialogFragment2::class.java), fragments.fragments.map { it.javaClass })

        activity.showEntryDialog()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fragments.fragments.last() is AdCountdownDialog)
    }
}
