/*
 * Swaps the task reward dialog for a coin task dialog, handing over its reward and dismiss
 * listeners, then notifies the host and dismisses the old dialog.
 */
package app.reward.dialog

import app.ads.fragment.AdDialogHelper
import com.app.mobile.ui.core.createCoinTaskDialog

suspend fun showAdCoroutine(
    dialog: TaskRewardDialog,
    coinNum: Int
) {

    createCoinTaskDialog(coinNum).apply {
        rewardListener = dialog.rewardListener
        dismissListener = dialog.dismissListener
    }.let {
        // Clears the old reference so only the new dialog holds the dismiss listener.
        dialog.dismissListener = null
        dialog.activity?.let { activity ->
            val manager = activity.supportFragmentManager
            AdDialogHelper.showAdDialog(
                "", "", manager, "", "",
                it,
                manager
            )
        }
    }
    // These steps run even without an activity, when no new dialog was shown.
    dialog.notifyHostAffirm()
    dialog.notifyHostCancel()
    dialog.dismissAllowingStateLoss()
}
