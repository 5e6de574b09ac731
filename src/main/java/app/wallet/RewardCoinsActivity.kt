/*
 * Shows a full-screen reward screen with a coin amount, where the user either collects the coins
 * or watches a rewarded ad to double them. Callers launch it through start, passing the amount, a
 * doubling flag, a task position and a first-loading flag as intent extras. setupContent reads
 * those extras, wires both buttons, renders the view and, outside first loading, fills a banner
 * slot. When a rewarded ad is reported, TaskManagerImpl starts the task; the TaskPositionReward
 * event that follows adds the reward and relaunches this screen with the new total. finish posts
 * the coin amount and schedules a popup only once doubling is no longer offered.
 */
package app.wallet

import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import DrariZo.BaseActivity
import DrariZo.ResourceViewModel
import app.service.EventBus
import app.service.ServiceLocator
import LorvaTro.TaskPositionReward
import app.toast.ToastHelper
import PreviewBindings.ActivityRewardBinding
import app.screen.ScreenHelper
import wallet.WithdrawPopup
import SystemInfo.ActivityUtils
import app.errors.ApiError
import app.info.setGone
import app.info.setVisible
import app.reward.task.CoinAmount
import app.reward.task.TaskManagerImpl
import app.task.AdRecord
import app.text.StringDecoder as Strings
import com.app.mobile.ui.core.R
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay

/**
 * Acts as the AdLoadCallback for the rewarded slot only; the banner slot uses its own anonymous
 * callback.
 */
class RewardCoinsActivity : BaseActivity(), View.OnClickListener, AdLoadCallback {
    
    private val viewModel by viewModels<ResourceViewModel>()

    companion object {
        @JvmField
        val EXTRA_COINS = Strings.decode("", "")
        @JvmField
        val EXTRA_NEED_DOUBLE = Strings.decode("", "")
        @JvmField
        val EXTRA_TASK_POSITION = Strings.decode("", "")
        @JvmField
        val EXTRA_FIRST_LOADING = Strings.decode("", "")

        // Does nothing when context is null. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
        // because it has no task for the new activity to join. Relaunches after a reward leave
        // isFirstLoading at its default of false.
        fun start(
            context: Context?,
            needDouble: Boolean,
            coins: Int,
            taskPosition: String,
            isFirstLoading: Boolean = false
        ) {
            context?.let {
                val intent = Intent(context, RewardCoinsActivity::class.java)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra(EXTRA_COINS, coins)
                intent.putExtra(EXTRA_NEED_DOUBLE, needDouble)
                intent.putExtra(EXTRA_TASK_POSITION, taskPosition)
                intent.putExtra(EXTRA_FIRST_LOADING, isFirstLoading)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                context.startActivity(intent)
            }
        }

        // Minimum amount for offering doubling and for showing the formatted amount text. For
        // example, 99 coins keeps canDouble false even when the caller asked for doubling.
        const val REWARD_THRESHOLD = 100
    }

    /**
     * Read by onClick and finish: while true, the reward button starts the rewarded ad and finish
     * posts no CoinAmount.
     */
    private var canDouble: Boolean = false
    private var coins: Int = 0
    private var isFirstLoading = false
    override fun getScreenName(): String {
        return Strings.decode("", "")
    }

    private var isCloseRequested = false
    /**
     * Set once the rewarded ad is requested, so repeated taps cannot start a second load; nothing
     * here resets it.
     */
    private var isAdRequested = false
    override fun getScreenConfig(): ResourceViewModel = viewModel

    private var taskPosition = ""

    override fun setupContent() {
        ScreenHelper.setKeepScreenOn(this, true)
        window.setDimAmount(0.0f)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        canDouble = intent?.getBooleanExtra(EXTRA_NEED_DOUBLE, false) ?: false
        coins = intent?.getIntExtra(EXTRA_COINS, 0) ?: 0
        taskPosition = intent?.getStringExtra(EXTRA_TASK_POSITION) ?: Strings.decode("", "")
        isFirstLoading = intent?.getBooleanExtra(EXTRA_FIRST_LOADING, false) ?: false
        // The caller's doubling request is honoured only at or above REWARD_THRESHOLD.
        if (canDouble) {
            canDouble = coins >= REWARD_THRESHOLD
        }

        binding.closeButton.setOnClickListener(this)
        binding.rewardButton.setOnClickListener(this)
        updateView(canDouble)
        // 加载banner
        if (!isFirstLoading) {
            // The banner width is the display width, and its height comes from a dimension
            // resource; on failure the container is left as it is.
            AdSlotManager.getInstance()
                    .loadAd(1040, ActivityUtils.getDisplayWidth(this),
                            resources.getDimension(R.dimen.F137bbFbbb9).toInt(), object : AdLoadCallback {
                        override fun onAdLoaded(adFlyweight: AdDisplay) {
                            binding.adContainer.setVisible()
                            adFlyweight.show2(this@RewardCoinsActivity, binding.adContainer,
                                    RewardAdListener(this@RewardCoinsActivity))
                        }

                        override fun onAdFailed() {

                        }
                    }, lifecycleScope)
        }

        // 监听任务完成的事件总线
        ServiceLocator.get(EventBus::class.java).subscribe(this, TaskPositionReward::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { it: TaskPositionReward ->
            lifecycleScope.launchWhenResumed {
                delay(600L)
                // Worked example: 200 coins plus a reward of 200 relaunches the screen with 400.
                // In first-loading mode the new screen asks for doubling, which is checked again
                // against the threshold; otherwise it only offers collection.
                coins += it.reward
                if (isFirstLoading) {
                    start(this@RewardCoinsActivity, true, coins, Strings.decode("", ""))
                } else {
                    start(this@RewardCoinsActivity, false, coins, Strings.decode("", ""))
                }
                // Runs the override below. Because canDouble is still true here, or the screen is
                // in first-loading mode, this instance posts no CoinAmount.
                finish()
            }
        }
    }


    /**
     * Called when the rewarded ad fails to load or show. Outside first loading, it withdraws the
     * doubling offer and re-renders, so the user can collect the base coins. In first-loading mode
     * it closes the screen instead.
     */
    fun requestClose() {
        dismissInputDialog()
        if (!isFirstLoading) {
            ToastHelper.showToast(Strings.decode("", ""))
            canDouble = false
            updateView(false)
        } else {
            ToastHelper.showToast(Strings.decode("", ""))
            finish()
        }
    }

    /**
     * Reached only from the reward button while canDouble is true.
     */
    fun showRewardAd() {
        if (isCloseRequested) {
            finish()
            return
        }
        if (isAdRequested) {
            return
        }
        isAdRequested = true
        showInputDialog(Strings.decode("", ""))

        AdSlotManager.getInstance()
                .loadAd(2000, callback = this)
    }

    override fun getViewBinding(): ActivityRewardBinding {
        return binding
    }

    /**
     * Inflated once on first access; getViewBinding, the listeners and updateView all share this
     * instance.
     */
    private val binding: ActivityRewardBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityRewardBinding.inflate(layoutInflater)
    }

    /**
     * Stores the flag, then rebuilds the amount text and the button label. In first-loading mode
     * it also requests the rewarded ad straight away.
     */
    fun updateView(canDouble: Boolean) {
        this.canDouble = canDouble
        if (isFirstLoading) {
            binding.loadingView.visibility = View.INVISIBLE
        }
        // 金币数按 10000 换算后显示
        val tip = if (coins >= REWARD_THRESHOLD) {
            // For example, 2500 coins gives 2500 / 10000f = 0.25 for the format.
            String.format(Strings.decode("", ""), coins / 10000f)
        } else {
            Strings.decode("", "")
        }
        val tipSpan = SpannableString(tip)
        // The large 25sp span covers the text before the first space, so tip needs a space for
        // setSpan to receive a valid range.
        tipSpan.setSpan(AbsoluteSizeSpan(25, true), 0, tip.indexOf(" "), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.coinsText.text = tipSpan

        if (canDouble) {
            binding.rewardButton.setText(R.string.Bh798hBhhh3)
        } else {
            binding.rewardButton.setText(R.string.E0kkkk725kE)
        }
        // This request is made without a tap and bypasses the isAdRequested guard.
        if (isFirstLoading) {
            showInputDialog(Strings.decode("", ""))
            AdSlotManager.getInstance().loadAd(2000, callback = this@RewardCoinsActivity)
        }
    }

    /**
     * Rewarded-slot callback. The ad is shown in bannerContainer, which is separate from the
     * banner's adContainer.
     */
    override fun onAdLoaded(adFlyweight: AdDisplay) {
        adFlyweight.show2(this, binding.bannerContainer, object : AdShowListener {
            override fun onAdShown() {}
            override fun onAdClosed() {}

            override fun onAdShowError(adError: ApiError) {
                requestClose()
            }

            // Starts the task for taskPosition with the ad's details; the reward then comes back
            // through the TaskPositionReward subscription.
            override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                showInputDialog(Strings.decode("", ""))
                TaskManagerImpl.startTask(taskPosition, AdRecord(uuid, slotId, platformId, adId, price, adActivityTime))
            }
        })
    }

    override fun onAdFailed() {
        requestClose()
    }

    override fun finish() {
        // Posts coins only when doubling is not offered, the amount is positive and the screen is
        // not in first-loading mode. For example, closing with 300 coins while doubling is still
        // offered posts nothing.
        if (!canDouble && coins > 0 && !isFirstLoading) {
            val event = CoinAmount(coins)
            ServiceLocator.get(EventBus::class.java).post(CoinAmount::class.java.name, event, 0L)
        }
        super.finish()
        // The popup is shown 200 ms after super.finish, through the main looper, on whichever
        // activity is then on top.
        if (!canDouble && !isFirstLoading) {
            // 页面关闭后延迟弹出提示
            Handler(Looper.getMainLooper()).postDelayed({
                showFinishNotice()
            }, 200)
        }
    }

    private fun showFinishNotice() {
        WithdrawPopup.showOnTopActivity(R.mipmap.A221Annnn1n, R.mipmap.A3ggg465ggA, R.string.CCgggg108g0,
                R.string.C4529kkCkkk, null)
    }

    /**
     * The close button sets isCloseRequested before finishing. The reward button plays the ad only
     * while doubling is offered; otherwise it collects through finish.
     */
    override fun onClick(v: View?) {
        when (v) {
            binding.closeButton -> {
                isCloseRequested = true
                finish()
            }
            binding.rewardButton -> {
                if (canDouble) {
                    showRewardAd()
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * Banner-only listener; it holds the activity so it can reach the binding.
     */
    private class RewardAdListener(private val activity: RewardCoinsActivity) : AdShowListener {
        override fun onAdShown() {

        }

        override fun onAdClosed() {

        }

        override fun onAdShowError(adError: ApiError) {
            // banner广告展示失败的话就隐藏
            activity.binding.adContainer.setGone()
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
            // A reported banner hides its container as well, just as a show error does.
            activity.binding.adContainer.setGone()
        }

    }
}
