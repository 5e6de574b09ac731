package app.shortcut

import android.content.Context
import android.content.Intent

/** The screens a shortcut or recall launch names: each answers the action package + shortcutAction + PATH. */
object Routes {
    fun buildShortcutIntent(context: Context, path: String, shortcutAction: String): Intent =
        Intent(context.packageName + shortcutAction + path.uppercase())
            .setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
