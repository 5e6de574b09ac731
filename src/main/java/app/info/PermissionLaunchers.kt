/*
 * Extension functions that register AndroidX permission launchers on activities and fragments and
 * launch them with fixed permission strings. Registration wraps the caller's callback, and the
 * granted flag reaches it through deliverActivityResult or deliverFragmentResult. Registering and
 * launching are separate steps, and AndroidX requires registration before the owner reaches
 * STARTED.
 */
package app.info

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.text.StringDecoder as Strings

/**
 * The permission is fixed here, and the result goes to whichever callback this launcher was
 * registered with.
 */
fun ActivityResultLauncher<String>.launchPermissionRequest() {
    launch(
        Strings.decode(
            "",
            ""
        )
    )
}

fun ActivityResultLauncher<String>.launchExtraPermissionRequest() {
    launch(
        Strings.decode(
            "",
            ""
        )
    )
}

/** Registers a permission launcher for activities. */
fun AppCompatActivity.registerPermissionLauncher(
    onResult: (Boolean) -> Unit
): ActivityResultLauncher<String> {
    // The RequestPermission contract reports true only when the user grants the single requested
    // permission.
    return registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        deliverActivityResult(onResult, granted)
    }
}

/** Registers a permission launcher for fragments. */
fun Fragment.registerFragmentPermissionLauncher(
    onResult: (Boolean) -> Unit
): ActivityResultLauncher<String> {
    return registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        deliverFragmentResult(onResult, granted)
    }
}

/**
 * Passes the activity launcher's result to the callback.
 */
fun deliverActivityResult(
    onResult: (Boolean) -> Unit,
    granted: Boolean
) {
    // The callback runs on the main thread, where result callbacks are delivered.
    onResult.invoke(granted)
}

/**
 * Passes the fragment launcher's result to the callback.
 */
fun deliverFragmentResult(
    onResult: (Boolean) -> Unit,
    granted: Boolean
) {
    onResult.invoke(granted)
}
