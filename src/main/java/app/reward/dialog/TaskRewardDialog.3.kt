package app.reward.dialog

import app.service.EventBus
import app.service.ServiceLocator
import app.ads.AdFlyweight
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import PreviewBindings.RewardDialogBinding
import app.reward.task.TaskManagerImpl
import app.task.AdRecord
import app.wallet.WithdrawDatabaseHolder
import app.toast.ToastHelper
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.errors.ApiError
import LorvaTro.TaskPositionReward
import LorvaTro.TaskReward
import app.debug.DebugLog
import app.track.EventTracker
import app.session.AdSession
import app.envcheck.AdPolicy
import app.log.Logger
import app.util.AppContext
import app.util.Ui
import app.info.setGone
import app.util.setInvisible
import app.text.StringDecoder as Strings
import com.app.mobile.ui.core.R
import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.animation.addListener
import androidx.core.timer.Interval
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TaskRewardDialog : BaseRewardDialog<RewardDialogBinding>(), AdLoadCallback, AdShowListener {

    private val taskPosition: String by lazy {
        arguments?.getString(Strings.decode("", "")) ?: Strings.decode("", "")
    }
    private val isNovice: Boolean by lazy { arguments?.getBoolean(Strings.decode("", "")) ?: false }

    private val countdown: Interval by lazy {
        Interval(4, 1, TimeUnit.SECONDS).apply {
            subscribe {
            }.finish {
            }
        }
    }

    private var firstResume = true
    private var adSlotId: Int? = null
    private var started = false

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RewardDialogBinding {
        return RewardDialogBinding.inflate(inflater, container, false)
    }

    override fun getScreenName(): String {
        return Strings.decode(if (isNovice) "" else "", "")
    }

    override fun getDimAmount(): Float = 0.9f

    override fun getWindowWidth(): Int = -1

    override fun getWindowHeight(): Int = -1

    override fun initViews() {
        started = true
        dialog?.window?.setType(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW)

        observeFlow()

        lifecycleScope.launchWhenResumed {
            binding.dimView.setInvisible()
            val animator = ValueAnimator.ofFloat(0.1f, 1f).apply {
                duration = 300
                addUpdateListener {
                    binding.dimView.alpha = (it.animatedValue as Float)
                }
                addListener(onEnd = {
                    countdown.start()
                })
            }
            animator.start()
        }

        AdSlotManager.getInstance().refreshAd(2000)

        setCancelableOnTouchOutside(false)
        setCancelable(false)
        binding.apply {
            confirmButton.setOnClickListener(::onConfirmClick)
            closeButton.setOnClickListener(::onCloseClick)
        }

        ServiceLocator.get(EventBus::class.java).subscribe(
            this, TaskReward::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { _: TaskReward ->
            lifecycleScope.launch {
            }
        }

        ServiceLocator.get(EventBus::class.java).subscribe(
            this, TaskPositionReward::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { event: TaskPositionReward ->
            lifecycleScope.launch {
            }
            if (event.position == taskPosition) {
                if (adSlotId != null && AdSlotManager.getInstance().hasAdSize(adSlotId!!, 0, 0)) {
                    AdSlotManager.getInstance().loadAd(adSlotId!!, flyweightCallback = object : AdLoadCallback {
                        override fun onAdLoaded(adFlyweight: AdFlyweight) {
                            val act = activity ?: return
                            adFlyweight.show2(act, binding.rootLayout, this@TaskRewardDialog)
                        }

                        override fun onAdFailed() {
                            rewardCoins(event.reward)
                        }
                    }, coroutineScope = lifecycleScope)
                } else {
                    rewardCoins(event.reward)
                }
            }
        }

        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
            }
        }
    }

    private fun onConfirmClick(view: View) {
        view.isClickable = false
        notifyHostConfirm()
        EventTracker.logClick(getScreenName() + Strings.decode("", ""))
        EventTracker.logView(getScreenName() + Strings.decode("", ""))
        AdSlotManager.getInstance().loadAd(2000, flyweightCallback = this@TaskRewardDialog, scope = lifecycleScope)
    }

    override fun onAdShowError(adError: ApiError) {
        DebugLog.d("", "", Ui)
    }

    override fun onAdShown() {}

    override fun onAdClosed() {
        EventTracker.logClose(getScreenName() + Strings.decode("", ""))
        val context = AppContext.context!!
        AdSlotManager.getInstance().preloadNativeAd(1041, context.resources.getDimension(R.dimen.native_ad_width).toInt(), 0)
        lifecycleScope.launch {
            // Give the closed ad a moment before offering the next one
            delay(5000)
            AdSession.get().end()
            if (!AdPolicy.isAdFree()) {
                EventTracker.logView(getScreenName() + Strings.decode("", ""))
                AdSlotManager.getInstance().loadAd(1020, flyweightCallback = object : AdLoadCallback {
                    override fun onAdLoaded(adFlyweight: AdFlyweight) {
                        val act = activity ?: return
                        adFlyweight.show2(act, binding.rootLayout, null)
                    }

                    override fun onAdFailed() {}
                }, coroutineScope = lifecycleScope)
            }
        }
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
        NullCheckHelper.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
        EventTracker.logPurchase(getScreenName() + Strings.decode("", ""))
        showDialogText(Strings.decode("", ""))
        TaskManagerImpl.startTask(taskPosition, AdRecord(uuid, slotId, platformId, adId, price, adActivityTime))
    }

    private fun createScaleAnimator(vararg buttonViews: View): Animator {
        val animator = ValueAnimator.ofFloat(1.0f, 1.1f)
        animator.addUpdateListener { animation ->
            val scale = animation.animatedValue as Float
            for (view in buttonViews) {
                view.scaleX = scale
                view.scaleY = scale
            }
        }
        animator.repeatMode = ValueAnimator.REVERSE
        animator.repeatCount = ValueAnimator.INFINITE
        animator.duration = 500
        return animator
    }

    private fun rewardCoins(coinNum: Int) {
        lifecycleScope.launchWhenResumed {
        }
    }

    private fun onCloseClick(view: View) {
        EventTracker.logClick(getScreenName() + Strings.decode("", ""))
        binding.closeButton.setGone()
        val noviceState = NoviceState(isNovice)
        ServiceLocator.get(EventBus::class.java).post(NoviceState::class.java.name, noviceState, 0L)
        dismissAllowingStateLoss()
    }

    override fun onAdFailed() {
        ToastHelper.showText(Strings.decode("", ""))
        notifyHostAffirm()
    }

    override fun onAdLoaded(adFlyweight: AdFlyweight) {
        notifyHostAffirm()
        EventTracker.logShow(getScreenName() + Strings.decode("", ""))

        val act = activity
        if (act != null) {
            val r = binding.rootLayout
            adFlyweight.show2(act, r, this)
        }
        AdSlotManager.getInstance().refreshAd(1020)
    }

    private fun onFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            Logger.log(Strings.decode("", ""))
            countdown.resume()
        } else {
            Logger.log(Strings.decode("", ""))
            countdown.pause()
        }
    }

    fun showNativeAd() {
        AdSlotManager.getInstance().loadNativeAd(
            1041,
            resources.getDimension(R.dimen.native_ad_width).toInt(),
            0,
            object : AdLoadCallback {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    val act = activity
                    if (act != null) {
                        adFlyweight.show2(act, binding.adContainer, null)
                    }
                }

                override fun onAdFailed() {}
            },
            lifecycleScope
        )
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
        }
    }

    private fun observeFlow() {
        lifecycleScope.launch {
            WithdrawDatabaseHolder.instance.withdrawDao()
                .getFlow()
                .collect {
                    binding.txtCoinNew.text = it.coinCount.toString()
                }
        }
    }

    companion object {
        fun newInstance(taskPosition: String, novice: Boolean = false): TaskRewardDialog {
            val args = Bundle()
            args.putString(Strings.decode("", ""), taskPosition)
            args.putBoolean(Strings.decode("", ""), novice)
            val dialog = TaskRewardDialog()
            dialog.arguments = args
            return dialog
        }
    }
}
