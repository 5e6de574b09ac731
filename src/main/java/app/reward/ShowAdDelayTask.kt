/*
 * Suspends the calling coroutine, then shows the ad in the dialog's layout with a RewardAdCallback
 * bound to that dialog.
 */
package app.reward

import BelteRix.AdDisplay
import kotlinx.coroutines.delay

suspend fun showAdDelayTask(
    adFlyweight: AdDisplay,
    adLoadingDialog: AdLoadingDialog
) {
    // 延时加载任务，1秒后执行
    delay(1000)
    adFlyweight.show(
        adLoadingDialog.requireActivity(),
        adLoadingDialog.binding.layout,
        RewardAdCallback(adLoadingDialog)
    )
}
