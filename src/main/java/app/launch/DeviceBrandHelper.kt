/*
 * Maps the device manufacturer to an optional brand string, tests whether a referrer URI's host
 * equals that brand, and starts an activity of this app with an optional reference extra.
 */
package app.launch

import app.text.StringDecoder
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

object DeviceBrandHelper {

    /**
     * Recomputed on each read from the lowercased manufacturer; any manufacturer outside the table
     * yields null, which makes isReferrerBrand return false.
     */
    val brand: String?
        get() = when (Build.MANUFACTURER.lowercase()) {
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            StringDecoder.decode("", "") -> StringDecoder.decode("", "")
            else -> null
        }

    fun isReferrerBrand(referrer: Uri?): Boolean {
        val host = referrer?.host
        return host != null && host == brand
    }

    fun openAppWithReference(context: Context, startReference: String?) {
        // The action is this app's package name followed by a fixed suffix.
        val intent = Intent(
            context.packageName + StringDecoder.decode(
                "",
                ""
            )
        )
        intent.addCategory(StringDecoder.decode("", ""))
        // The extra is attached only when a reference is given.
        startReference?.let {
            intent.putExtra(
                StringDecoder.decode(
                    "",
                    ""
                ), it
            )
        }
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
