package app.reward

import android.animation.ValueAnimator
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.ads2.AdSlotManager
import app.dialog.DialogHolder
import app.errors.ApiError
import app.events.EventReporter
import app.info.ToastUtil
import app.info.setGone
import app.brivelin.EventLogger
import app.task.AdRecord
import app.text.HexEncoder
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.createDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * RewardDialogFragment2: 激励广告对话框
 */
class RewardDialogFragment2 : Fragment() {

    // region === 内部工具类 ===

    /**
     * 广告展示回调
     */
    private class AdEventListener(private val fragment: RewardDialogFragment2) : AdShowListener {
        override fun onAdShown() {
            EventReporter.instance.logShow(HexEncoder.decode("", ""))
        }

        override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
            NullCheckHelper.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
            EventReporter.instance.logReport(HexEncoder.decode("", ""))
            FirstTaskManager.cachedAdRecord = AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
        }

        override fun onAdShowError(adError: ApiError) {
            fragment.dialogHolder.dismissAllowingStateLoss()
            EventLogger.logError("", "", ToastUtil.instance)
            fragment.binding.clickArea.isClickable = true
        }

        override fun onAdClosed() {
            fragment.dialogHolder.dismissAllowingStateLoss()
            fragment.finishRewardFlow()
            EventReporter.instance.logClose(HexEncoder.decode("", ""))
            fragment.lifecycleScope.launch {
                AdSlotManager.getInstance().setAdMargin(1040, fragment.resources.getDimension(R.dimen.Gz662zzz9Gz).toInt())
            }
        }
    }

    /**
     * 提供对话框实例
     */
    private class AdCoreUiProvider : () -> DialogHolder<*> {
        override fun invoke(): DialogHolder<*> {
            return createDialog()
        }
    }

    /**
     * 等待第一种广告加载
     */
    private class InterstitialAdAwaiter(private val fragment: RewardDialogFragment2) : suspend (CoroutineScope) -> AdDisplay {
        override suspend fun invoke(scope: CoroutineScope): AdDisplay {
            return fragment.awaitInterstitialAdFor()
        }
    }

    /**
     * 等待第二种广告加载
     */
    private class RewardAdAwaiter(private val fragment: RewardDialogFragment2) : suspend (CoroutineScope) -> AdDisplay {
        override suspend fun invoke(scope: CoroutineScope): AdDisplay {
            return fragment.awaitRewardAdFor()
        }
    }

    /**
     * 进度条 UI 更新器
     */
    private class ProgressTextUpdater(private val fragment: RewardDialogFragment2) : (Int) -> Unit {
        override fun invoke(progress: Int) {
            if (progress == 0) {
                fragment.binding.progressText.setGone()
            } else {
                fragment.binding.progressText.text = progress.toString() + HexEncoder.decode("", "")
            }
        }
    }

    /**
     * 缩放动画更新监听器
     */
    private class AnimatorScaleListener(
        private val fragment: RewardDialogFragment2,
        private val valueAnimator: ValueAnimator
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            fragment.binding.scaleLayer.scaleX = valueAnimator.animatedValue as Float
            fragment.binding.scaleLayer.scaleY = valueAnimator.animatedValue as Float
        }
    }
    /**
     * 点击触发器
     */
    private class ClickTrigger(private val fragment: RewardDialogFragment2) : () -> Unit {
        override fun invoke() {
            if (fragment.binding.clickArea.isClickable) {
                fragment.binding.clickArea.performClick()
            }
        }
    }

    // endregion
}
