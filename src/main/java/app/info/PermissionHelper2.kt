/*
 * Checks and requests storage permissions and keeps request bookkeeping in shared preferences
 * through PrefsHolder. Grant checks go through ContextCompat; on Android R and later, all-files
 * access is read from Environment.isExternalStorageManager() instead of a runtime permission. Each
 * request time is stored under a key built from RATIONALE_TIME_KEY_FORMAT and the permission name.
 * isCooldownExpired compares that time with TimeTracker.now() against a one-day window. Boolean
 * flags record whether each prompt was already asked.
 */
package app.info

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.prefs.PrefsHolder
import app.session.TimeTracker
import app.text.StringDecoder as Strings

object PermissionHelper2 {
    @JvmField
    val STORAGE_PERMISSION: String = Strings.decode(
        "",
        ""
    )
    
    @JvmField
    val LEGACY_STORAGE_PERMISSION: String = Strings.decode(
        "",
        ""
    )
    
    /**
     * The Activity's onRequestPermissionsResult gets this same code back, so the result handler
     * must match it to requestStoragePermission's call.
     */
    const val REQUEST_CODE = 17
    
    /** Preference keys. */
    @JvmField
    val PREF_ALL_FILES_ASKED = Strings.decode(
        "",
        ""
    )
    
    @JvmField
    val PREF_LEGACY_ASKED = Strings.decode(
        "",
        ""
    )
    
    /** One day in milliseconds. */
    const val ONE_DAY_MILLIS = 24 * 60 * 60 * 1000
    
    /** Format of the preference key that holds the last request time of a permission. */
    @JvmField
    val RATIONALE_TIME_KEY_FORMAT = Strings.decode(
        "",
        ""
    )

    /**
     * A permission that was denied and one that was never requested both give false here.
     */
    fun hasStoragePermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            STORAGE_PERMISSION
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun hasAllFilesAccess(context: Context): Boolean {
        // On R and later the all-files grant is a special access, so no runtime permission check
        // applies.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            // Before R, the legacy runtime permission stands in for all-files access.
            ContextCompat.checkSelfPermission(
                context,
                LEGACY_STORAGE_PERMISSION
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun requestStoragePermission(activity: Activity) {
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(STORAGE_PERMISSION),
            REQUEST_CODE
        )
    }

    fun markAllFilesAsked() {
        PrefsHolder.get().putBoolean(PREF_ALL_FILES_ASKED, true)
    }

    fun wasAllFilesAsked(): Boolean {
        return PrefsHolder.get().getBoolean(PREF_ALL_FILES_ASKED, false)
    }

    fun isStorageGranted(context: Context): Boolean {
        // Returns true on R and later without checking anything, so it tells nothing about
        // all-files access there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return true
        return ContextCompat.checkSelfPermission(
            context,
            LEGACY_STORAGE_PERMISSION
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun shouldShowLegacyRationale(activity: Activity): Boolean {
        return shouldShowRationale(activity, LEGACY_STORAGE_PERMISSION)
    }

    fun wasLegacyAsked(): Boolean {
        return PrefsHolder.get().getBoolean(PREF_LEGACY_ASKED, false)
    }

    fun recordPermissionRequest(permission: String) {
        // Overwrites any earlier time, so the cooldown always counts from the latest request.
        PrefsHolder.get().putLong(permission.cooldownKey(), TimeTracker.now())
    }

    fun shouldShowStorageRationale(activity: Activity): Boolean {
        return shouldShowRationale(activity, STORAGE_PERMISSION)
    }

    fun shouldShowRationale(
        activity: Activity,
        permission: String
    ): Boolean {
        // The platform usually answers false both before the first request and after a permanent
        // denial.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    private fun String.cooldownKey(): String {
        // String.format puts the permission name into the format, giving each permission its own
        // timestamp key.
        return String.format(RATIONALE_TIME_KEY_FORMAT, this)
    }

    fun isCooldownExpired(permission: String): Boolean {
        val prefs = PrefsHolder.get()
        // A permission with no recorded time reads 0L, so it counts as expired once
        // TimeTracker.now() is at least one day.
        val last = prefs.getLong(permission.cooldownKey(), 0L)
        // The check is inclusive: recorded at 1,000,000 and now 87,400,000 gives 86,400,000, which
        // equals ONE_DAY_MILLIS and counts as expired.
        return TimeTracker.now() - last >= ONE_DAY_MILLIS
    }
}
