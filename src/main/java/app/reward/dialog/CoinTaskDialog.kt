package app.reward.dialog

import base.BaseDialogFragment as BaseDialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ad.view.ColorSpan
import app.ads2.AdLoadCallback
import app.errors.ApiError
import app.text.StringDecoder
import app.wallet.WalletManager
import app.log.Logger
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import com.app.mobile.ui.core.R
import LorvaTro.TaskPositionReward
import kotlinx.coroutines.delay
import kotlin.math.max

internal class CoinTaskDialog : BaseDialog<kotlinx.coroutines.Job?>(viewBindingFactory = DialogCoinTaskBinding::inflate) {
    private val rewardList = ArrayList<TaskPositionReward?>()
    private var taskList: MutableList<TaskPosition?>

    private var windowLocked = false

    init {
        val defaultTaskList = ArrayList<TaskPosition?>()
        defaultTaskList.add(TaskPosition.SettingLevel1Rewards)
        defaultTaskList.add(TaskPosition.CoinCenterLevel1Rewards)
        defaultTaskList.add(TaskPosition.SettingLevel2Rewards)
        defaultTaskList.add(TaskPosition.CoinCenterLevel2Rewards)
        defaultTaskList.add(TaskPosition.CleanerMainPageRewards)
        taskList = defaultTaskList
    }

    protected fun initParam(arguments: Bundle?) {
        if (arguments != null) {
            val list = arguments.getParcelableArrayList<TaskPosition?>(StringDecoder.decode("", ""))
            if (list != null && list.size == 5) {
                taskList = list
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        setFocused(false)
        enableLockScreenMode(false)
        hideNavigationBar(false)
    }

    protected fun onInitData(initializationResult: kotlinx.coroutines.Job?) {
    }


    protected fun onInitView() {
    }


    protected fun onConfigViews() {
    }


    suspend fun updateRewardProgress() {
        delay(100L)
        val completedTaskCount = WalletManager.instance.completedTasks
        _binding!!.rewardSlot.setProgress(completedTaskCount * 100 / 5)
        _binding!!.progressText.setText(
            getString(
                R.string.Aiii870Aii1,
                *arrayOf<Any?>(completedTaskCount, 5)
            )
        )
        if (completedTaskCount >= 5) {
            _binding!!.messageText.setText(StringDecoder.decode("", ""))
        } else {
            val content: CharSequence =
                getString(
                    R.string.AkAk9646kkk,
                    *arrayOf<Any?>(
                        max(0, 5 - completedTaskCount)
                    )
                )
            val spannable = SpannableString(content)
            val color1 = Color.parseColor(StringDecoder.decode("", ""))
            spannable.setSpan(
                LeadingColorSpan(color1),
                2,
                spannable.indexOf(StringDecoder.decode("", "")),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val color2 = Color.parseColor(StringDecoder.decode("", ""))
            spannable.setSpan(
                TrailingColorSpan(color2),
                spannable.indexOf(StringDecoder.decode("", "")) + 3,
                spannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            _binding!!.messageText.setText(spannable)
        }
    }

    // Checks the window focus every 333 ms and reports each change to setFocused.
    suspend fun pollWindowFocus() {
        delay(333L)
        do {
            val hasFocus = _binding!!.layout.hasWindowFocus()
            Logger.log(StringDecoder.decode("", "") + hasFocus + StringDecoder.decode("", "") + this.windowLocked)
            if (this.windowLocked != hasFocus) {
                if (hasFocus) {
                    setFocused(true)
                } else {
                    setFocused(false)
                }
                this.windowLocked = hasFocus
            }
            delay(333L)
        } while (true)
    }

    class LeadingColorSpan(color: Int) : ColorSpan(color) {
        override fun onClick(view: View) {
        }
    }

    class TrailingColorSpan(color: Int) : ColorSpan(color) {
        override fun onClick(view: View) {
        }
    }

    class ClickFreeSpan(color: Int) : ColorSpan(color) {
        override fun onClick(widget: View) {
        }
    }

    class AdReadyCallback(
        private val dialog: CoinTaskDialog,
        private val taskCompletedMessage: TaskPositionReward
    ) : AdLoadCallback {
        public override fun onAdLoaded(adFlyweight: AdDisplay) {
            dialog.lifecycleScope.launchWhenResumed {
                val activity = dialog.activity ?: return@launchWhenResumed
                adFlyweight.show2(
                    activity,
                    dialog._binding!!.layout,
                    object : AdShowListener {
                        public override fun onAdShown() {
                        }

                        public override fun onAdClosed() {
                        }

                        public override fun onAdShowError(adError: ApiError) {
                        }

                        public override fun onAdReported(
                            uuid: String,
                            slotId: Int,
                            platformId: Int,
                            adId: String,
                            price: Long,
                            adActivityTime: Long,
                            requestId: String
                        ) {
                            NullCheckHelper.checkNotNullArgs(
                                "",
                                "",
                                uuid,
                                "",
                                "",
                                adId,
                                "",
                                "",
                                requestId
                            )
                            dialog.launchCoinRewardFor(taskCompletedMessage.reward)
                        }
                    })
            }
        }

        public override fun onAdFailed() {
        }
    }

}

// Starts the next animator and the set once this animation has ended.
class ChainedAnimatorListener(
    private val nextAnimator: Animator, private val spinner: AnimatorSet
) : Animator.AnimatorListener {
    public override fun onAnimationStart(animation: Animator) {
    }

    public override fun onAnimationEnd(animation: Animator) {
        nextAnimator.start()
        spinner.start()
    }

    public override fun onAnimationCancel(animation: Animator) {
    }

    public override fun onAnimationRepeat(animation: Animator) {
    }
}
