package com.mob.ui.brivelin

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import databinding.DialogNoviceAwardRewardBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BriveLinRewardDialogTest {

    @Test
    fun theClaimedRewardIsShown() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val dialog = BriveLinRewardDialog.newInstance(200)
        dialog.show(host.get().supportFragmentManager, "")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("200", DialogNoviceAwardRewardBinding.bind(dialog.requireView()).tvReward.text.toString())
        host.pause().stop().destroy()
    }
}
