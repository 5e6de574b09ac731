/*
 * Shows a dialog fragment after a null check on a fragment manager, using StringDecoder to decode
 * both the null-error message text and the tag the dialog is shown under.
 */
package app.ads.fragment

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DialogFragment as RewardDialog
import app.text.StringDecoder

object AdDialogHelper {
    // 校验 FragmentManager 后以解码后的 tag 显示弹窗
    @JvmStatic
    fun showAdDialog(
        categoryFile: String,
        groupFile: String,
        childFragmentManager: FragmentManager?,
        v4: String,
        v5: String,
        rewardDialog: RewardDialog,
        childFragmentManager2: FragmentManager
    ) {
        // The message is decoded before the null check, so decoding runs on every call, including
        // when the manager is present.
        val expression = StringDecoder.decode(categoryFile, groupFile)
        if (childFragmentManager == null) {
            throw NullPointerException("$expression must not be null")
        }
        rewardDialog.show(childFragmentManager2, StringDecoder.decode(v4, v5))
    }
}
