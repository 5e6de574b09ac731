/*
 * Base for reward dialogs that inflates views through BaseDialogFragment and holds an optional
 * RewardListener that callers can set or clear.
 */
package app.reward.dialog

import base.BaseDialogFragment
import androidx.viewbinding.ViewBinding

abstract class BaseRewardDialog<VB : ViewBinding> : BaseDialogFragment<VB>() {

    var rewardListener: RewardListener? = null

    fun setOnRewardListener(onRewardListener: RewardListener?) {
        rewardListener = onRewardListener
    }
}
