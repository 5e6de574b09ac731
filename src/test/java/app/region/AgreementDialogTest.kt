package app.region

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.launch.LaunchState
import app.launch.LaunchViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AgreementDialogTest {

    private fun host() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun launchState(activity: AppCompatActivity) = ViewModelProvider(activity)[LaunchViewModel::class.java].stateFlow.value

    @Test
    fun agreeingRunsTheLaunchAndRefusingEndsIt() {
        val first = host()
        val dialog = AgreementDialog2()
        dialog.show(first.supportFragmentManager, "")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isCancelable)
        dialog.binding.agreeButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LaunchState.Running, launchState(first))

        val second = host()
        AgreementDialog2().also { it.show(second.supportFragmentManager, "") }
        shadowOf(Looper.getMainLooper()).idle()
        (second.supportFragmentManager.fragments.single() as AgreementDialog2).binding.refuseButton.performClick()
        assertEquals(LaunchState.Cancelled, launchState(second))

        val third = host()
        AgreementDialog().also { it.show(third.supportFragmentManager, "") }
        shadowOf(Looper.getMainLooper()).idle()
        (third.supportFragmentManager.fragments.single() as AgreementDialog).binding.disagree.performClick()
        assertEquals(LaunchState.Completed, launchState(third))
    }
}
