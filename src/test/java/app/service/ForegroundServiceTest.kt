package app.service

import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForegroundServiceTest {

    /** onCreate asks for the notification service under a hidden name: the service stops there (README). */
    @Test
    fun theServiceStopsAtItsHiddenSystemServiceName() {
        assertThrows(NullPointerException::class.java) {
            Robolectric.buildService(ForegroundService::class.java).create()
        }
    }
}
