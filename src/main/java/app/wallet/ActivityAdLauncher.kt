/*
 * When an activity is reported, this requests the ad for slot 1020. On success it shows the ad
 * over the withdraw screen's root view without a show listener, and a failed load is ignored.
 */
package app.wallet

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import DrariZo.ActivityListener
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import BelteRix.AdDisplay

class ActivityAdLauncher(
    private val dialog: PromptDialog,
    private val withdrawActivity: WithdrawActivity2
) : ActivityListener {
    override fun onActivity(activity: FragmentActivity) {
        val slotManager = AdSlotManager.getInstance()
        val adSlot = 1020

        // 第二、三个参数使用默认值
        slotManager.loadAd(adSlot, callback = object : AdLoadCallback {
            override fun onAdLoaded(adFlyweight: AdDisplay) {
                val viewBinding = withdrawActivity.getViewBinding()
                val root = viewBinding.root
                adFlyweight.show2(withdrawActivity, root, null)
            }

            override fun onAdFailed() {

            }
        }, scope = dialog.lifecycleScope)
    }
}
