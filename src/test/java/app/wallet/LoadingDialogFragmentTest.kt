package app.wallet

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoadingDialogFragmentTest {

    @Test
    fun loadingDialogClosesItselfWhenItsTickerEnds() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val loading = LoadingDialogFragment.newInstance()
        loading.showNow(activity.supportFragmentManager, "loading")
        assertTrue(loading.isAdded)
        val end = System.currentTimeMillis() + 10_000
        while (loading.isAdded && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.MILLISECONDS)
            Thread.sleep(1)
        }
        assertFalse(loading.isAdded)
    }
}
