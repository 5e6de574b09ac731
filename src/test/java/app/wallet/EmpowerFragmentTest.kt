package app.wallet

import android.os.Looper
import app.prefs.PrefsHolder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EmpowerFragmentTest {

    @Test
    fun theWalletPagesFirstWithdrawAsksOnceToAuthorizeWeChat() {
        PrefsHolder.get().clear()
        val activity = Robolectric.buildActivity(CoinWidgetActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.viewBinding.btnAction.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val empower = activity.supportFragmentManager.fragments.filterIsInstance<EmpowerFragment>().single()

        // authorizing asks WeChat to sign in (no app id in this run's config: WeChat is not asked) and closes the prompt
        empower.binding.FileChecks.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(empower.isAdded)

        // the prompt is asked once
        activity.viewBinding.btnAction.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is EmpowerFragment })
    }
}
