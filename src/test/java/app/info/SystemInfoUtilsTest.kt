package app.info

import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SystemInfoUtilsTest {

    /** An exported activity that asks for its own permission can't be launched freely, though its app asks none. */
    @Test
    fun anActivityWithItsOwnPermissionIsNotFreelyLaunchable() {
        val activity = ActivityInfo().apply {
            packageName = "com.other"
            name = "com.other.Guarded"
            exported = true
            permission = "com.other.permission.OPEN"
            applicationInfo = ApplicationInfo().apply { packageName = "com.other" }
        }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addOrUpdateActivity(activity)
        assertFalse(SystemInfoUtils.isActivityExported("com.other", "com.other.Guarded"))
    }
}
