/*
 * Shows a full-screen coin reward dialog that animates a coin in, pulses a confirm button and
 * reveals a close button after a delay. Tapping confirm loads ad slot 2000, with this dialog as
 * both load and show listener. A reported impression starts a task with an AdRecord, and closing
 * that ad refreshes slot 1040 and may pick a follow-up ad position. A TaskPositionReward event
 * whose position matches a decoded string then shows that follow-up ad when it is ready. A report,
 * show error, load failure or missing ad each ends in claimCoins, which opens the reward dialog
 * and dismisses this one through the animated override.
 */
package app.region

import DrateBex.cancelOnDetach
import app.ads.fragment.AdDialogHelper
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import base.BaseDialogFragment as BaseBindingDialog
import com.b.w.mobile.R
import com.app.mobile.ui.core.createCoinTaskDialog
import app.info.AppContextHolder
import app.info.setGone
import app.info.setVisible
import databinding.CoinDialogBinding
import app.errors.ApiError
import LorvaTro.TaskPositionReward
import app.service.EventBus
import app.service.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.task.AdRecord
import app.screen.ScreenHelper
import app.text.StringDecoder
import app.screen.ScreenHelper as ActivityUtils
import app.reward.task.TaskManagerImpl
import app.toast.ToastHelper

/**
 * 金币奖励弹窗
 */
class CoinRewardDialog : BaseBindingDialog<CoinDialogBinding>(), AdLoadCallback, AdShowListener {

    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun getDimAmount(): Float = 0f // 移除黑色阴影

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        CoinDialogBinding.inflate(inflater, container, false)

    override fun getWindowWidth(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    /**
     * Runs once at setup. Slot 2000 is shown right away, and the dialog is made non-cancelable, so
     * back presses and outside taps do not close it.
     */
    override fun initViews() {
        AdSlotManager.getInstance().showAd(2000)

        // 点击背景是否退出
        setCancelableOnTouchOutside(false)
        // 点击返回键是否退出
        setCancelable(false)

        // 硬币放大动画
        val coinScaleAnim = ValueAnimator.ofFloat(0.8f, 1.1f, 1.0f).apply {
            // One animated value drives scale and alpha together, so the coin grows 0.8 → 1.1 →
            // 1.0 while its opacity follows the same curve.
            addUpdateListener { animation ->
                val scale = animation.animatedValue as Float
                binding.coinView.scaleX = scale
                binding.coinView.scaleY = scale
                binding.coinView.alpha = scale  // 可选：同时改变透明度
            }
            duration = 500

        }
        coinScaleAnim.start()

        // 使用协程延迟播放按钮动画并显示关闭按钮
        lifecycleScope.launch {
            // The 500 ms wait matches coinScaleAnim's duration. Because the coroutine runs in
            // lifecycleScope, it is cancelled when the dialog's lifecycle is destroyed.
            delay(500) // 等待Coin出现动画完成

            // CONFIRM按钮放大动画（动画参数在更新回调中设置）
            val pulseAnimator = ValueAnimator.ofFloat(1f, 1.2f, 1f).apply {
                addUpdateListener { animation ->
                    val value = animation.animatedValue as Float
                    binding.confirmButton.scaleX = value
                    binding.confirmButton.scaleY = value
                    duration = 800
                    interpolator = LinearInterpolator()
                    repeatMode = ObjectAnimator.RESTART//循环重启
                    repeatCount = ObjectAnimator.INFINITE
                    startDelay = 300
                }
            }
            pulseAnimator.start()
            pulseAnimator.cancelOnDetach(binding.confirmButton)

            // 3秒后显示关闭按钮
            delay(3000)
            // In total, the close button appears about 3.5 s after initViews: the 500 ms wait plus
            // 3000 ms.
            setVisible(binding.closeButton)
        }

        // 设置点击事件
        binding.confirmButton.setOnClickListener {
            // 请求任务点广告并领取任务点
            AdSlotManager.getInstance().loadAd(2000, callback = this, scope = lifecycleScope)
        }

        binding.homeButton.setOnClickListener {
            // Calls the base dismissal directly, so unlike the other exits it skips the shrink
            // animation in the override below.
            super.dismissAllowingStateLoss()

            // 关闭弹窗后启动 Intent
            val intent = Intent(StringDecoder.decode("", "")).apply {
                // NEW_TASK is required because the intent is started from the application context
                // rather than from an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                addCategory(StringDecoder.decode("", ""))
            }
            // The !! throws if AppContextHolder has no context set.
            AppContextHolder.appContext!!.startActivity(intent)
        }

        binding.closeButton.setOnClickListener {
            // Hidden at once so it cannot be tapped again during the 300 ms shrink animation.
            setGone(binding.closeButton)
            dismissAllowingStateLoss()
        }

        // 订阅任务点事件
        val dispatcher = Dispatchers.Main.immediate
        // The observer is bound to this dialog with a minimum state of STARTED and delivers on
        // Dispatchers.Main.immediate, so the handler can touch binding and start ads on the main
        // thread.
        val eventBus = ServiceLocator.get(EventBus::class.java)
        val eventName = TaskPositionReward::class.java.name
        eventBus.observeEvent(
            this@CoinRewardDialog,
            eventName,
            Lifecycle.State.STARTED,
            dispatcher,
            false
        ) { event: TaskPositionReward ->
            if (event.position == StringDecoder.decode("", "")) {
                // 请求金币广告
                if (adPosition != null  && AdSlotManager.getInstance().hasAdSize(adPosition!!, 0, 0)) {
                    // adPosition is only set in onAdClosed, so this branch needs an earlier
                    // confirm ad that closed with a roll of 1 or 5, and hasAdSize must report that
                    // slot as ready.
                    AdSlotManager.getInstance().loadAd(adPosition!!, callback = object : AdLoadCallback {
                        override fun onAdLoaded(adFlyweight: AdDisplay) {
                            // The follow-up ad is drawn into binding.layout, the same container
                            // the confirm ad uses.
                            adFlyweight.show2(requireActivity(), binding.layout, object :
                                AdShowListener {
                                override fun onAdShown() {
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
                                    // Coins are granted once the follow-up ad reports an
                                    // impression, passing the event's reward count through.
                                    claimCoins(event.reward)
                                }

                                override fun onAdClosed() {
                                }

                                override fun onAdShowError(adError: ApiError) {
                                    // A show failure still grants the reward, so the user is not
                                    // left without coins.
                                    claimCoins(event.reward)
                                }

                            })
                        }

                        override fun onAdFailed() {
                            claimCoins(event.reward)
                        }
                    }, scope = lifecycleScope)
                } else {
                    // No follow-up ad is chosen or ready, so the reward is claimed at once.
                    claimCoins(event.reward)
                }
            }
        }
    }

    // 领取金币
    private fun claimCoins(coinNum: Int) {
        // launchWhenResumed suspends the block until the dialog is at least RESUMED, so
        // requireActivity and the fragment transaction run with a live host.
        lifecycleScope.launchWhenResumed {
            dismissListener = null

            val taskPositionRequest = coinNum.createCoinTaskDialog()
            val supportFragmentManager = requireActivity().supportFragmentManager
            AdDialogHelper.showAdDialog(
                "",
                "",
                supportFragmentManager,
                "",
                "",
                taskPositionRequest,
                supportFragmentManager
            )

            // 退出当前弹窗
            notifyHostCancel()
            // Goes through the animated override, so the reward dialog opens while this one
            // shrinks away.
            dismissAllowingStateLoss()
        }
    }

    /**
     * Follow-up ad slot, null until onAdClosed rolls 1 or 5. Nothing resets it afterwards, so
     * later events reuse the last pick.
     */
    private var adPosition: Int? = null
    /**
     * Load callback for slot 2000 from the confirm button. The host is notified before the ad is
     * shown in binding.layout.
     */
    override fun onAdLoaded(adFlyweight: AdDisplay) {
        // 广告加载成功
        notifyHostCancel()
        adFlyweight.show2(requireActivity(), binding.layout, this)
    }

    /**
     * On a load failure the user sees a toast and the host is notified. Nothing dismisses the
     * dialog here, so the confirm button stays available.
     */
    override fun onAdFailed() {
        ToastHelper.showToast(StringDecoder.decode("", ""))

        // 广告加载失败，
        notifyHostCancel()
    }

    override fun onAdShowError(adError: ApiError) {
        ToastHelper.showToast(StringDecoder.decode("", ""))

        notifyHostCancel()
    }

    // 广告展示
    override fun onAdShown() {
    }

    /**
     * Runs when the slot-2000 ad closes. Nothing happens if the dialog is no longer attached to an
     * activity.
     */
    override fun onAdClosed() {

        // Slot 1040 is refreshed with the status bar height and dp_50 converted to pixels.
        activity?.let {

            // 加载任务对应的广告
            AdSlotManager.getInstance().refreshAd(1040, ActivityUtils.getStatusBarHeight(it),
                resources.getDimension(R.dimen.dp_50).toInt())

            // 展示广告
            when ((1..5).random()) {
                // (1..5).random() gives 1 or 5 each with a 1/5 chance, mapping to 1030 or 1020.
                // Rolls of 2 to 4 (3/5 in total) leave adPosition as it was.
                1 -> adPosition = 1030
                5 -> adPosition = 1020
            }
            adPosition?.let { position ->
                AdSlotManager.getInstance().showAd(position)
            }


        }
    }

    /**
     * Called when the slot-2000 ad reports an impression. The AdRecord copies every report field
     * except requestId, and the task is started directly under a decoded key.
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
        // 直接领取
        TaskManagerImpl.startTask(
            StringDecoder.decode("", ""),
            AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
        )

    }

    /**
     * Each call plays a 300 ms shrink and fade of the coin from 1 to 0, and the real dismissal
     * happens only when the animation ends.
     */
    override fun dismissAllowingStateLoss() {
        // 创建缩小动画
        val animator = ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener { anim ->
                val scale = anim.animatedValue as Float
                binding.coinView.scaleX = scale
                binding.coinView.scaleY = scale
                binding.coinView.alpha = scale   // 同时淡出，alpha从1到0
            }
            duration = 300  // 动画时长ms
        }

        animator.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animator: android.animation.Animator) {}
            override fun onAnimationEnd(animator: android.animation.Animator) {
                // The qualified super is needed because a plain super inside the anonymous
                // listener would refer to the listener's own supertypes, not the dialog's base
                // class.
                super@CoinRewardDialog.dismissAllowingStateLoss()
            }
            override fun onAnimationCancel(animator: android.animation.Animator) {}
            override fun onAnimationRepeat(animator: android.animation.Animator) {}
        })

        animator.start()
    }

    override fun onResume() {
        super.onResume()

        // Full screen is re-applied each time the dialog resumes, including after another activity
        // covered it.
        ScreenHelper.setFullScreen(requireActivity(), true)
    }
}
