package app.update

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.webview.WebViewActivity
import com.app.mobile.ui.core.R

/** Shows the privacy dialog, whose link opens the privacy policy in the in-app browser. */
object PrivacyDialogHelper {
    fun showDialog(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.privacy)
            .setMessage(R.string.privacy_message)
            .setNegativeButton(R.string.terms) { _, _ -> WebViewActivity.launch(context, context.getString(R.string.terms_of_use_url)) }
            .setPositiveButton(R.string.privacy) { _, _ -> WebViewActivity.launch(context, context.getString(R.string.privacy_policy_url)) }
            .show()
    }
}
