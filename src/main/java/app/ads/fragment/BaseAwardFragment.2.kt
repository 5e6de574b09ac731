package app.ads.fragment

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import BelteRix.AdDisplay
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.text.StringDecoder
import com.app.mobile.ui.core.createDialog
import com.app.mobile.ui.core.createTaskDialog
import com.app.mobile.ui.core.getAbTestGroup
import kotlinx.coroutines.delay

open class BaseAwardFragment : Fragment() {

    //创建奖励弹窗 -> 时间等待 -> 指定分组时加载广告
    private suspend fun adDialogDelay() {
        val dialog = createDialog()
        dialog.setOnDialogDismissListener(ActivityCallback(dialog))
        dialog.show(childFragmentManager, StringDecoder.decode("", ""))
        delay(200)

        if (getAbTestGroup() == StringDecoder.decode(
                "",
                ""
            ) || getAbTestGroup() == StringDecoder.decode(
                "",
                ""
            ) || getAbTestGroup() == StringDecoder.decode(
                "",
                ""
            )
        ) {
            AdSlotManager.getInstance().loadAd(
                sceneCode = 1020, callback = AwardAdLoadCallback(
                    this
                ), scope = lifecycleScope
            )
        }
    }

    //创建奖励弹窗 -> 时间等待 -> 加载广告 -> AdDisplay.show2
    private suspend fun adDialogLaunch() {
        val rewardDialog = createTaskDialog(
            StringDecoder.decode(
                "",
                ""
            )
        )
        val childFragmentManager2 = requireActivity().supportFragmentManager
        AdDialogHelper.showAdDialog(
            "",
            "",
            childFragmentManager2,
            "",
            "",
            rewardDialog,
            childFragmentManager2
        )

        delay(1000 * 2)
        AdSlotManager.getInstance().loadAd(sceneCode = 1020, callback = object : AdLoadCallback {
            override fun onAdLoaded(adDisplay: AdDisplay) {
                AdSlotManager.getInstance().consumeAd(1020)
                lifecycleScope.launchWhenResumed {
                    adDisplay.show2(
                        requireActivity(),
                        getViewBinding(this@BaseAwardFragment).root as ViewGroup,
                        null
                    )
                }
            }

            override fun onAdFailed() {
            }
        }, scope = lifecycleScope)
    }
}
