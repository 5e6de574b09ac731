/*
 * A full-screen dialog that fades in its content, loads a banner ad into a frame, and on a button
 * tap loads a rewarded video ad into its container. When the video is reported as watched, it
 * records the task with TaskManagerImpl and starts two collectors over the withdraw tier rows. One
 * counts the coin text up to the wallet balance and the other animates the task progress bar. A
 * TaskPositionReward event for this dialog's task position also shows the reward text and starts
 * the same collectors. Closing plays a shrink animation first, and onDismiss then posts coin,
 * wallet and novice-state events.
 */
package app.reward.dialog

import app.reward.dialog.BaseRewardDialog as BaseBindingDialog

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.bindings.PersistentAd
import app.errors.ApiError
import app.service.EventBus
import app.service.ServiceLocator
import app.info.AppContextHolder as AppContext
import app.info.setInvisible
import app.info.setVisible
import LorvaTro.TaskPositionReward
import app.reward.task.CoinAmount
import app.reward.task.TaskManagerImpl
import app.screen.ScreenHelper
import app.task.AdRecord
import app.text.StringDecoder
import app.toast.ToastHelper
import app.wallet.WalletPlaceholder
import app.wallet.WithdrawDatabaseHolder
import app.wallet.WithdrawDao
import app.wallet.WithdrawItem
import app.wallet.WalletManager
import app.currency.CurrencyConfig
import app.currency.ext.convertAmount
import android.view.animation.LinearInterpolator
import kotlinx.coroutines.delay
import com.app.mobile.ui.core.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// 奖励广告激励视频弹窗
class RewardAdDialog : BaseBindingDialog<PersistentAd>(), AdLoadCallback, AdShowListener {

    // 奖励金币数量
    var coinNum = 0

    // 当前任务位置
    private var taskPosition = ""

    override fun getScreenName(): String = StringDecoder.decode("", "")

    // 设置背景遮罩透明度
    override fun getDimAmount(): Float = 0.9f

    /**
     * Both dimensions fill the parent, so the dim layer and the content cover the whole screen.
     */
    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * Sets up in a fixed order: read the arguments, lock cancelling, fade in the content (which
     * ends by loading the banner), preload slot 2000, then wire the buttons and the reward
     * subscription.
     */
    override fun initViews() {
        // 获取传递的参数
        coinNum = arguments?.getInt(StringDecoder.decode("", "")) ?: 0
        // newInstance stores a null string when no position is given, so getString returns null
        // here and the decoded fallback is used instead.
        taskPosition = arguments?.getString(StringDecoder.decode("", ""))
            ?: StringDecoder.decode("", "")

        // 禁止点击外部关闭弹窗
        setCancelableOnTouchOutside(false)
        // With this set, the back key cannot close the dialog either, so only the close button or
        // code can dismiss it.
        isCancelable = false

        lifecycleScope.launch {
            // 内容淡入动画
            binding.contentView.apply { setVisible() }
            // Alpha runs from 0.1 to 1 over 300 ms, so the content never starts fully transparent.
            val anim = ValueAnimator.ofFloat(0.1f, 1f)
            anim.duration = 300
            anim.addUpdateListener {
                binding.contentView.alpha = anim.animatedValue as Float
            }
            // The banner load in loadRewardAd starts only when this fade ends, not when the dialog
            // opens.
            anim.addListener(LaunchOnEndListener(this@RewardAdDialog))
            anim.start()
        }

        // 预加载一个广告
        AdSlotManager.getInstance().refreshAd(2000)

        // 点击防抖处理
        var lastTime = 0L

        // 点击按钮加载激励视频广告
        binding.rewardButton.setOnClickListener {
            // A tap is accepted only when more than 700 ms have passed since the last accepted
            // one. For example, after an accepted tap at 10_000, a tap at 10_500 is ignored (500 ≤
            // 700) and a tap at 10_800 is accepted.
            if (SystemClock.elapsedRealtime() - lastTime > 700) {
                lastTime = SystemClock.elapsedRealtime()
                // The host is notified before the load starts; every load or show outcome routed
                // to this dialog (loaded, failed, show error) later calls notifyHostAffirm.
                notifyHostConfirm()
                // 加载广告
                AdSlotManager.getInstance().loadAd(
                    2000,
                    callback = this,
                    scope = lifecycleScope
                )
            }
        }

        // 关闭按钮点击事件
        binding.closeButton.setOnClickListener {
            // Goes through the overridden dismissAllowingStateLoss below, so the shrink animation
            // plays before the dialog is actually removed.
            dismissAllowingStateLoss()
        }

        // 订阅任务进度更新事件
        ServiceLocator.get(EventBus::class.java)
            .subscribe<TaskPositionReward>(
                this,
                TaskPositionReward::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                false
            ) {
                // 检查是否是当前任务的进度更新
                if (it.position == taskPosition) {
                    // Events for other task positions are ignored; a matching one calls cancel and
                    // then affirm on the host before the reward text is shown.
                    notifyHostCancel()
                    notifyHostAffirm()
                    // 刷新奖励文案
                    lifecycleScope.launch { delayRefreshText(reward = it) }
                }
            }
    }

    /**
     * Runs at once, with no wait: swaps the ad frame for the reward layout and starts both
     * collectors. Each call launches new collectors that live as long as lifecycleScope.
     */
    private fun delayRefreshText(reward: TaskPositionReward) {
        // 显示奖励成功文案
        binding.tvGet.setText(getString(R.string.novice_task_dialog_get, "$${reward.amountUsd}"))
        binding.rewardLayout.setVisible()
        binding.adFrame.setInvisible()

        // 观察金币变化
        observeCoinFlow()

        // 观察任务进度动画
        observeTaskFlow()
    }

    /**
     * On each non-empty emission, it compares the whole-number part of the shown amount with the
     * balance and counts the text up over 1500 ms when the balance is larger. For example, shown
     * 12 and balance 20 give startCoinNum 8, and the text runs 12…20. An equal or smaller balance
     * leaves the text as it is.
     */
    private fun observeCoinFlow() {
        lifecycleScope.launch {
            // 获取奖励金额
            WithdrawDatabaseHolder.getDao().observe().collect {
                // 刷新数据，改变金额
                if (it.isNotEmpty()) {
                    // coinBalance ignores the row itself and reads WalletManager.amountFlow.value.
                    // getOrNull(0) is non-null here because the list was checked to be non-empty.
                    val newCoinAmount = it.getOrNull(0)?.coinBalance.toString()
                    // 刷新金额
                    var currentCoinAmount = binding.tvAmount.text.toString()
                    // 获取小数后两位
                    if (currentCoinAmount.contains(".")) {
                        // Cuts the shown text two characters past the decoded separator, so only
                        // the integer part matters once it is parsed below.
                        currentCoinAmount = currentCoinAmount.substring(
                            0, currentCoinAmount.indexOf(StringDecoder.decode("", ""))
                                    + StringDecoder.decode("", "").length + 2
                        )
                    }
                    // 获取对应数量的奖励金额
                    val currentCoinAmountInt = currentCoinAmount.toFloatOrNull()?.toInt() ?: 0
                    // 计算新的金额
                    val newAmount = newCoinAmount.toInt()
                    // Text that does not parse as a number counts as 0, so the count-up then
                    // starts from 0.
                    val startCoinNum = newAmount - currentCoinAmountInt
                    if (startCoinNum > 0) {
                        // 数值动画
                        val coinAnimator = ValueAnimator.ofFloat(0f, startCoinNum.toFloat())
                        coinAnimator.duration = 1500
                        coinAnimator.addUpdateListener {
                            val currentAmount =
                                currentCoinAmountInt + (it.animatedValue as Float).toInt()
                            // 刷新金额
                            binding.tvAmount.text = currentAmount.toString()
                        }
                        coinAnimator.start()
                    }
                }

            }
        }
    }

    /**
     * For task position n, it reads progress entries n-1 (current) and n (next); a non-numeric
     * position counts as 0 and reads indices -1 and 0. It updates the counter text and animates
     * the bar only when both entries exist and next has more finished videos than current.
     */
    private fun observeTaskFlow() {
        lifecycleScope.launch {
            // 获取奖励金额
            WithdrawDatabaseHolder.getDao().observe().collect {
                // 刷新数据，改变进度
                val currentTaskInfo = it.getOrNull(0)?.taskProgress?.getOrNull((taskPosition.toIntOrNull() ?: 0) - 1)
                val nextTaskInfo = it.getOrNull(0)?.taskProgress?.getOrNull(taskPosition.toIntOrNull() ?: 0)
                if (nextTaskInfo != null && currentTaskInfo != null && nextTaskInfo.finishedNum > currentTaskInfo.finishedNum) {
                    // 刷新文案
                    binding.tvTime.text = "${nextTaskInfo.finishedNum}/${nextTaskInfo.taskTotal}"
                    // 刷新进度条
                    val progressAnimator = ValueAnimator.ofFloat(0f, 1f)
                    progressAnimator.duration = 1500
                    progressAnimator.addUpdateListener {
                        val currentProgress = it.animatedValue as Float
                        // The bar moves linearly from the current count to the next one. For
                        // example, current 3, next 5 and fraction 0.5 give 3 + 2 × 0.5 = 4.0, so
                        // progress 4.
                        val endValue = currentTaskInfo.finishedNum.toFloat() + (nextTaskInfo.finishedNum - currentTaskInfo.finishedNum) * currentProgress
                        // 刷新进度条
                        binding.progressBar.progress = endValue.toInt()
                    }
                    progressAnimator.start()
                }
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PersistentAd {
        // attachToParent is false, so the dialog framework attaches the inflated view itself.
        return PersistentAd.inflate(inflater, container, false)
    }

    /**
     * Hides the close button, then scales the container from 1 to 0 over 300 ms. The real
     * dismissal happens only in onAnimationEnd, so any later change to this path must keep that
     * callback.
     */
    override fun dismissAllowingStateLoss() {
        binding.closeButton.setInvisible()
        val anim = ValueAnimator.ofFloat(1f, 0f)
        anim.addUpdateListener {
            binding.container.scaleX = it.animatedValue as Float
            binding.container.scaleY = it.animatedValue as Float
        }
        anim.duration = 300
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // Calls the superclass method explicitly; calling this override again would
                // restart the animation instead of dismissing.
                super@RewardAdDialog.dismissAllowingStateLoss()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        anim.start()
    }

    /**
     * Runs once the dialog is actually gone, whichever path closed it. The reward listener fires
     * first, then three events are registered with 0L. coinNum is the argument value unless
     * delayedText replaced it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        rewardListener?.onReward()
        val coinEvent = CoinAmount(coinNum)
        ServiceLocator.get(EventBus::class.java).register(CoinAmount::class.java.name, coinEvent, 0L)
        val walletEvent = WalletPlaceholder()
        ServiceLocator.get(EventBus::class.java).register(WalletPlaceholder::class.java.name, walletEvent, 0L)
        val noviceEvent = NoviceState(false)
        ServiceLocator.get(EventBus::class.java).register(NoviceState::class.java.name, noviceEvent, 0L)
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so full-screen mode comes back after another screen or the ad
        // has changed it.
        ScreenHelper.setFullScreen(requireActivity(), true)
    }

    override fun onAdShown() {

    }

    /**
     * After the rewarded video closes, slot 1040 is refreshed at the container width so that a
     * later load has an ad ready.
     */
    override fun onAdClosed() {
        AdSlotManager.getInstance().refreshAd(
            1040,
            resources.getDimension(R.dimen.ad_container_width).toInt(),
            0
        )
    }

    /**
     * A show failure shows a toast and still calls affirm, so the host hears the end of the
     * request that notifyHostConfirm began.
     */
    override fun onAdShowError(adError: ApiError) {
        ToastHelper.showToast(StringDecoder.decode("", ""))
        notifyHostAffirm()
    }

    /**
     * Hides the placeholder and plays the video inside binding.container. Passing this as the
     * listener routes onAdReported and onAdClosed back to this dialog.
     */
    override fun onAdLoaded(adFlyweight: AdDisplay) {
        notifyHostAffirm()
        binding.placeholder.setInvisible()
        adFlyweight.show2(requireActivity(), binding.container, this)
    }

    /**
     * A load failure also ends in affirm, the same as a show error.
     */
    override fun onAdFailed() {
        ToastHelper.showToast(StringDecoder.decode("", ""))
        notifyHostAffirm()
    }

    /**
     * Triggered by the rewarded video shown from onAdLoaded. It records the view as a task at this
     * position (requestId is not kept in the AdRecord) and then starts both collectors to show the
     * effect.
     */
    override fun onAdReported(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Long,
        adActivityTime: Long,
        requestId: String
    ) {
        showDialogText(StringDecoder.decode("", ""))
        // 通知任务完成
        TaskManagerImpl.startTask(
            taskPosition, AdRecord(
                uuid, slotId, platformId, adId, price, adActivityTime
            )
        )
        // 观察金币变化
        observeCoinFlow()
        observeTaskFlow()
    }

    /**
     * Loads banner slot 1041 at the container width into adFrame. The frame becomes visible only
     * when an ad loads; on failure it stays as the layout left it. After a load, the same slot is
     * refreshed for the next time, and the show listener reacts to nothing.
     */
    fun loadRewardAd() {
        AdSlotManager.getInstance().loadAd(
            1041,
            resources.getDimension(R.dimen.ad_container_width).toInt(),
            0,
            object : AdLoadCallback {
                override fun onAdLoaded(adFlyweight: AdDisplay) {
                    binding.adFrame.setVisible()

                    AdSlotManager.getInstance().refreshAd(
                        1041,
                        AppContext.context!!.resources.getDimension(R.dimen.ad_container_width).toInt(),
                        0
                    )

                    adFlyweight.show2(
                        requireActivity(),
                        binding.adFrame,
                        object : AdShowListener {
                            override fun onAdShown() {

                            }

                            override fun onAdClosed() {

                            }

                            override fun onAdShowError(adError: ApiError) {

                            }

                            override fun onAdReported(
                                uuid: String,
                                slotId: Int,
                                platformId: Int,
                                adId: String,
                                price: Long,
                                adActivityTime: Long,
                                requestId: String
                            ) {

                            }
                        }
                    )
                }

                override fun onAdFailed() {

                }

            },
            lifecycleScope
        )
    }


    /**
     * Chains three animations: the layer pops 0.75→1.1→1 over 600 ms, then the coin collector
     * starts and six views fade 0.3→1 in 150 ms, and only after that fade does the task collector
     * start.
     */
    private class CoinLayerListener(private val dialog: RewardAdDialog) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            dialog.lifecycleScope.launch {
                // The shown coin count is coinNum divided by the task manager's ratio, not the raw
                // coinNum.
                dialog.binding.coinText.text = (dialog.coinNum / TaskManagerImpl.taskManager.ratio).toString()
                dialog.binding.layer.setVisible()
                val valueAnimator = ValueAnimator.ofFloat(0.75f, 1.1f, 1f)
                valueAnimator.duration = 600
                valueAnimator.interpolator = LinearInterpolator()
                valueAnimator.addUpdateListener {
                    dialog.binding.layer.scaleX = valueAnimator.animatedValue as Float
                    dialog.binding.layer.scaleY = valueAnimator.animatedValue as Float
                }
                valueAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        dialog.apply {
                            observeCoinFlow()
                            binding.coinIcon.setVisible()
                            val valueAnimator1 = ValueAnimator.ofFloat(0.3f, 1f)
                            valueAnimator1.duration = 150
                            valueAnimator1.addUpdateListener {
                                binding.fadeViewA.alpha = valueAnimator1.animatedValue as Float
                                binding.fadeViewB.alpha = valueAnimator1.animatedValue as Float
                                binding.fadeViewC.alpha = valueAnimator1.animatedValue as Float
                                binding.fadeViewD.alpha = valueAnimator1.animatedValue as Float
                                binding.fadeViewE.alpha = valueAnimator1.animatedValue as Float
                                binding.fadeViewF.alpha = valueAnimator1.animatedValue as Float
                            }
                            valueAnimator1.addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {}
                                override fun onAnimationEnd(animation: Animator) {
                                    observeTaskFlow()

                                }

                                override fun onAnimationCancel(animation: Animator) {}
                                override fun onAnimationRepeat(animation: Animator) {}
                            })
                            valueAnimator1.start()

                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                valueAnimator.start()

            }
        }

        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Waits 250 ms, then takes the reward as coinNum (which onDismiss later posts) and shows it
     * divided by the ratio.
     */
    private suspend fun RewardAdDialog.delayedText(it: TaskPositionReward) {
        delay(250)
        coinNum = it.reward
        binding.coinText.text = (coinNum / TaskManagerImpl.taskManager.ratio).toString()
    }

    companion object {
        /**
         * Packs both values into the arguments Bundle under decoded keys, and initViews reads them
         * back under the same keys. A null taskPosition is stored as null, and initViews then uses
         * its fallback.
         */
        fun newInstance(
            coinNum: Int,
            taskPosition: String? = null
        ): RewardAdDialog {
            return RewardAdDialog().apply {
                // 传递任务名称
                val args = Bundle()
                args.putInt(StringDecoder.decode("", ""), coinNum)
                args.putString(
                    StringDecoder.decode("", ""),
                    taskPosition
                )
                arguments = args
            }
        }
    }
}

/**
 * Only the end of the fade matters: that is when the dialog starts its banner load.
 */
private class LaunchOnEndListener(private val dialog: RewardAdDialog) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) = Unit

    override fun onAnimationEnd(animation: Animator) {
        dialog.loadRewardAd()
    }

    override fun onAnimationCancel(animation: Animator) = Unit

    override fun onAnimationRepeat(animation: Animator) = Unit
}

/** The tier rows as the dialog observes them. */
private fun WithdrawDao.observe() = getAllItems()

/** The coin balance a tier row is read with: the wallet's. */
private val WithdrawItem.coinBalance: Int get() = WalletManager.amountFlow.value

/** A tier's task progress: the rewarded videos watched of those it needs. */
private class TaskProgress(val finishedNum: Int, val taskTotal: Int)

/**
 * Always a single-entry list built from the wallet's ad count and this row's needViewCount.
 */
private val WithdrawItem.taskProgress: List<TaskProgress>
    get() = listOf(TaskProgress(WalletManager.getAdCount(), needViewCount))

/** The reward in money, as the success text shows it. */
private val TaskPositionReward.amountUsd: Float get() = CurrencyConfig.convertAmount(reward.toFloat())
