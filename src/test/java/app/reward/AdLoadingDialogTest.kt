package app.reward

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AdLoadingDialogTest {

    /**
     * The reward step after the 2002 ad (the ad button's 1023 path first shows the loading spinner, which stops at its
     * hidden inflater name: README) starts AdPromptActivity for 1012; its answer opens the entry dialog and closes this one.
     */
    @Test
    fun theRewardStepAsksThePromptFor1012AndItsAnswerClosesTheDialog() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = AdLoadingDialog()
        dialog.show(activity.supportFragmentManager, "loading")
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)

        dialog.appViewModel.openReward()
        shadowOf(Looper.getMainLooper()).idle()
        val prompt = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AdPromptActivity::class.java.name, prompt.intent.component?.className)

        shadowOf(activity).receiveResult(prompt.intent, 1012, Intent())
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertFalse(dialog.isAdded)
        assertTrue(activity.supportFragmentManager.fragments.any { it is AdCountdownDialog })
    }
}
