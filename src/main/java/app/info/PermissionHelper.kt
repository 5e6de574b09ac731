/*
 * Answers permission questions by combining three sources: the runtime grant check from
 * ContextCompat, the rationale flag from ActivityCompat, and boolean asked flags kept in
 * PreferenceStore under the KEY_*_ASKED names. Each permanently-denied check joins these as not
 * granted, no rationale to show, and already asked. Together these mark a request the system will
 * no longer prompt for. Callers must call the matching mark*Asked method after requesting a
 * permission, or the related was*Asked check stays false and the permanently-denied result never
 * becomes true. showPermissionDialog then offers the route to the app's settings screen.
 */
package app.info

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.prefs.PrefsHolder as PreferenceStore
import app.text.StringDecoder
import com.app.mobile.ui.core.R

/**
 * Utility class responsible for managing Android permissions, state tracking,
 * and user interactions related to permissions.
 *
 * This helper:
 * - Checks permission states (granted, rationale, permanently denied)
 * - Tracks whether permissions have already been requested
 * - Provides UI helpers (permission dialog, settings redirect)
 * - Handles background and audio/location/contact/storage permissions
 */
object PermissionHelper {

    // =========================================================
    // Storage keys (permission request tracking)
    // =========================================================

    @JvmField
    val KEY_LOCATION_ASKED: String =
        StringDecoder.decode("", "")

    /**
     * Each KEY_*_ASKED value is a preference name that a was*Asked method reads and a mark*Asked
     * method writes, so two keys with the same value would share one stored flag.
     */
    @JvmField
    val KEY_STORAGE_ASKED: String =
        StringDecoder.decode("", "")

    @JvmField
    val KEY_CONTACTS_ASKED: String =
        StringDecoder.decode("", "")

    @JvmField
    val KEY_PHONE_ASKED: String =
        StringDecoder.decode("", "")

    @JvmField
    val KEY_AUDIO_ASKED: String =
        StringDecoder.decode("", "")

    // =========================================================
    // Permission state checks
    // =========================================================

    fun isSettingsRedirectNeeded(activity: Activity): Boolean {
        // The short-circuit means the background check runs only when location is not already
        // reported as permanently denied.
        return isLocationPermanentlyDenied(activity) ||
                isBackgroundPermanentlyDenied(activity)
    }

    // ---------------------------
    // Location
    // ---------------------------

    fun wasLocationAsked(): Boolean {
        // Defaults to false, so a fresh install or cleared preferences reads as never asked.
        return PreferenceStore.get().getBoolean(KEY_LOCATION_ASKED, false)
    }

    fun isLocationGranted(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            StringDecoder.decode("", "")
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun shouldShowRationaleLocation(activity: Activity): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            StringDecoder.decode("", "")
        )
    }

    fun isLocationPermanentlyDenied(activity: Activity): Boolean {
        val shouldShowRationale = shouldShowRationaleLocation(activity)

        // Example: not granted, rationale false and asked true gives true. Before the first
        // request, rationale is also false but asked is false, so the result stays false, which is
        // why the stored flag is needed.
        return !isLocationGranted(activity) && !shouldShowRationale && wasLocationAsked()
    }

    // ---------------------------
    // Background
    // ---------------------------

    fun wasStorageAsked(): Boolean {
        return PreferenceStore.get().getBoolean(KEY_STORAGE_ASKED, false)
    }

    fun isBackgroundGranted(context: Context): Boolean {
        // From Android Q onward this returns true without asking the system, so
        // isBackgroundPermanentlyDenied is always false on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true
        }

        return ContextCompat.checkSelfPermission(
            context,
            StringDecoder.decode("", "")
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun isBackgroundPermanentlyDenied(activity: Activity): Boolean {
        // Reads the location rationale and the storage-asked flag, so on versions before Q this
        // result depends on markStorageAsked having been called.
        val shouldShowRationale = shouldShowRationaleLocation(activity)

        return !isBackgroundGranted(activity) && !shouldShowRationale && wasStorageAsked()
    }

    // ---------------------------
    // Phone
    // ---------------------------

    fun wasPhoneAsked(): Boolean {
        return PreferenceStore.get().getBoolean(KEY_PHONE_ASKED, false)
    }

    fun isPhoneGranted(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            StringDecoder.decode("", "")
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun shouldShowRationalePhone(activity: Activity): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            StringDecoder.decode("", "")
        )
    }

    fun isContactsPermanentlyDenied(activity: Activity): Boolean {
        val shouldShowRationale = shouldShowRationaleContacts(activity)

        // Joins the phone grant check with the contacts rationale and the contacts-asked flag, so
        // markContactsAsked decides when this can become true.
        return !isPhoneGranted(activity) && !shouldShowRationale && wasContactsAsked()
    }

    // ---------------------------
    // Contacts
    // ---------------------------

    fun wasContactsAsked(): Boolean {
        return PreferenceStore.get().getBoolean(KEY_CONTACTS_ASKED, false)
    }

    fun shouldShowRationaleContacts(activity: Activity): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            StringDecoder.decode("", "")
        )
    }

    // ---------------------------
    // Audio / Storage
    // ---------------------------

    fun shouldShowRationaleAudio(activity: Activity): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            StringDecoder.decode("", "")
        )
    }

    fun isStorageGranted(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            StringDecoder.decode("", "")
        ) == PackageManager.PERMISSION_GRANTED
    }

    // ---------------------------
    // Camera + Audio
    // ---------------------------

    fun isCameraOrAudioGranted(context: Context): Boolean {
        val cameraGranted = ContextCompat.checkSelfPermission(
            context,
            StringDecoder.decode("", "")
        ) == PackageManager.PERMISSION_GRANTED

        val audioGranted = ContextCompat.checkSelfPermission(
            context,
            StringDecoder.decode("", "")
        ) == PackageManager.PERMISSION_GRANTED

        // Either grant is enough: camera granted with audio denied still returns true, and only
        // both denied gives false.
        return cameraGranted || audioGranted
    }

    fun wasAudioAsked(): Boolean {
        // No permanently-denied check in this object reads this flag.
        return PreferenceStore.get().getBoolean(KEY_AUDIO_ASKED, false)
    }

    // =========================================================
    // UI Helpers
    // =========================================================

    /**
     * Displays a dialog about the given permission.
     */
    fun showPermissionDialog(context: Context, perm: String) {
        // The permission text fills the resource string's format argument and also serves as the
        // dialog title.
        val message = context.resources.getString(
            R.string.permission_settings_message,
            perm
        )

        // The dialog uses the platform Material dialog theme, and the context must be able to host
        // a window, such as an Activity.
        val dialog = AlertDialog.Builder(
            context,
            android.R.style.Theme_Material_Dialog
        )
            .setTitle(perm)
            .setMessage(message)
            .setPositiveButton(
                StringDecoder.decode("", "")
            ) { _, _ ->
                SystemUtils.openAppDetailsSettings(context)
            }
            .setNegativeButton(
                StringDecoder.decode("", "")
            ) { dialog, _ ->
                dialog?.dismiss()
            }
            .create()

        // The dialog is shown at once and not returned, so only its buttons or the user can
        // dismiss it.
        dialog.show()
    }

    // =========================================================
    // State updates (marking as asked)
    // =========================================================

    fun markLocationAsked() {
        // No method here sets a flag back to false, so once marked, each permanently-denied check
        // depends only on grant and rationale.
        PreferenceStore.get().putBoolean(KEY_LOCATION_ASKED, true)
    }

    fun markContactsAsked() {
        PreferenceStore.get().putBoolean(KEY_CONTACTS_ASKED, true)
    }

    fun markAudioAsked() {
        PreferenceStore.get().putBoolean(KEY_AUDIO_ASKED, true)
    }

    fun markStorageAsked() {
        PreferenceStore.get().putBoolean(KEY_STORAGE_ASKED, true)
    }

    fun markPhoneAsked() {
        PreferenceStore.get().putBoolean(KEY_PHONE_ASKED, true)
    }

    /**
     * Sets only the location and storage flags; the contacts, audio and phone flags keep whatever
     * they held.
     */
    fun markAllAsked() {
        markLocationAsked()
        markStorageAsked()
    }
}
