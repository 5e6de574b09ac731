package app.reward.dialog

import app.ads.fragment.AdDialogHelper
import com.app.mobile.ui.core.createCoinRewardDialog

suspend fun showAdCoroutine(
    dialog: TaskRewardDialog,
    coinNum: Int
) {

    createCoinRewardDialog(coinNum).apply {
        onRewardListener = dialog.rewardListener
        onDialogDismissListener = dialog.presenter
    }.let {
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
    dialog.notifyHostAffirm()
    dialog.notifyHostCancel()
    dialog.dismissAllowingStateLoss()
}
