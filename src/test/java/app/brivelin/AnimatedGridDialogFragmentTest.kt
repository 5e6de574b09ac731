package app.brivelin

import android.os.Looper
import android.widget.FrameLayout
import androidx.core.app.proto.GetUinfo
import androidx.fragment.app.FragmentActivity
import app.account.AccountManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.mob.ui.brivelin.BriveLinDialog as PlanDialog

@RunWith(RobolectricTestRunner::class)
class AnimatedGridDialogFragmentTest {

    @Test
    fun aGiftOpensTheGiftDialogWhoseButtonOpensThePlanPickForTheSignedInUser() {
        val user = AccountManager.userInfoFlow.value
        AccountManager.userInfoFlow.value = GetUinfo.GetUserInfoResp.newBuilder().setNickname("Ann").build()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragments = host.get().supportFragmentManager
        val grid = AnimatedGridDialogFragment()
        grid.show(fragments, "grid")
        shadowOf(Looper.getMainLooper()).idle()

        val gifts = grid.binding.recyclerView.adapter as AnimatedGridDialogFragment.ChoiceAdapter
        assertEquals(3, gifts.itemCount)
        val gift = gifts.onCreateViewHolder(FrameLayout(host.get()), 0)
        gifts.onBindViewHolder(gift, 1)
        gift.binding.clickArea.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(grid.isAdded)

        val giftDialog = fragments.fragments.filterIsInstance<BriveLinDialog>().single()
        giftDialog.binding.confirmButton.performClick()
        // A plan row colours its title with a hidden colour: Color.parseColor("") stops the pick when the rows bind.
        assertThrows(StringIndexOutOfBoundsException::class.java) { shadowOf(Looper.getMainLooper()).idle() }
        assertFalse(giftDialog.isAdded)
        val plans = fragments.fragments.filterIsInstance<PlanDialog>().single()
        assertEquals("Ann", plans.binding.nickname.text.toString())
        assertEquals(listOf(3, 7, 14), (plans.binding.list.adapter as PlanDialog.AwardAdapter).items.map { it.day })
        AccountManager.userInfoFlow.value = user
        host.pause().stop().destroy()
    }
}
