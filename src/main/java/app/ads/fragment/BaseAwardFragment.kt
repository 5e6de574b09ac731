/*
 * An abstract fragment base that, when initViews runs, registers event-bus observers, makes a
 * one-time choice of ad, loading or prompt dialog for the launching intent, and polls window focus
 * every second to pass pause and resume on to an optional ad container. focusFlag is shared by the
 * polling loop, the window-focus flow and the resume/refresh observers. Those observers set it
 * back to false, so the next poll sees a change and runs the focus-gained path again. onResume
 * works on its own: it posts RewardResumeEvent while a withdrawal is in progress, and otherwise
 * shows or rebinds the novice reward dialog. Subclasses customise the flow through shouldShowAd,
 * onNoAdAvailable, onAdClosed and focusCallback.
 */
package app.ads.fragment

import BelteRix.AdDisplay
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import DrariZo.Action
import DrariZo.BaseBindingFragment
import app.reward2.EarningsPrefs
import app.service.EventBus
import app.service.ServiceLocator
import app.info.startOfHour
import app.info.isWindowActive as windowFocusFlow
import app.brivelin.AnimatedGridDialogFragment as EventBusHolder
import app.brivelin.BriveLinSettings as BriveLinManager
import app.reward.FirstTaskManager
import app.reward.RewardDialogFragment
import app.reward.RewardRefreshEvent
import app.reward.RewardResumeEvent
import app.reward.dialog.NoviceState
import app.reward.task.TaskManagerImpl
import app.session.TimeTracker
import app.text.StringDecoder
import app.wallet.AdPromptFragment
import app.wallet.WalletManager
import app.wallet.WalletTag
import app.wallet.WithdrawFlag
import app.screen.ScreenHelper
import com.app.mobile.ui.core.createLoadingDialog
import com.app.mobile.ui.core.createRewardDialog
import com.app.mobile.ui.core.createTaskDialog
import com.app.mobile.ui.core.getUserType
import com.app.mobile.ui.core.showAdDialog
import com.mob.ui.brivelin.BriveLinActivity
import android.content.Intent
import android.text.TextUtils
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import DrariZo.ActivityListener
import app.text.StringDecoder as Strings
import com.app.mobile.ui.core.createDialog
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.FlowCollector
import com.app.mobile.ui.core.getAbTestGroup
import androidx.fragment.app.Fragment

abstract class BaseAwardFragment<VB : ViewBinding> : BaseBindingFragment<VB>() {
    /**
     * The last window-focus state the polling loop acted on. Starting at false means a window that
     * is already focused on the first poll still triggers setKeepScreenOn and
     * focusCallback.onResume.
     */
    private var focusFlag: Boolean = false

    /**
     * Read once, lazily, from the hosting activity's intent, and null when the extra is absent.
     * requireActivity throws if this is first read before the fragment is attached.
     */
    val extraValue: String? by lazy {
        requireActivity().intent.getStringExtra(StringDecoder.decode("", ""))
    }

    /**
     * Overrides must call super, or none of the observers, the startup dialog choice or the focus
     * polling are set up.
     */
    @CallSuper
    override fun initViews() {

        // Each time the window gains focus, focusFlag is cleared so the polling loop treats the
        // focus as a new change. If the activity, window or decor view is null, the safe-call
        // chain skips collection entirely.
        lifecycleScope.launch {
            // 这里要加空安全判断
            this@BaseAwardFragment.activity?.window?.decorView?.windowFocusFlow()?.collect {
                if (it) {
                    this@BaseAwardFragment.focusFlag = false
                }
            }
        }


        // A WithdrawFlag event opens the award screen through showAwardScreen.
        ServiceLocator.get(EventBus::class.java).observeEvent(
            this, WithdrawFlag::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { _: WithdrawFlag ->
            showAwardScreen()
        }

        // A WalletTag event only starts a load for slot 1020. Both callbacks are empty, so nothing
        // is shown from here.
        ServiceLocator.get(EventBus::class.java).observeEvent(
            this, WalletTag::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { _: WalletTag ->
            AdSlotManager.getInstance().loadAd(1020, callback = object : AdLoadCallback {
                override fun onAdLoaded(adFlyweight: AdDisplay) {
                }

                override fun onAdFailed() {
                }

            }, scope = lifecycleScope)
        }
        ServiceLocator.get(EventBus::class.java).observeEvent(
            this, NoviceState::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { it: NoviceState ->
            AdSlotManager.getInstance().loadAd(1020, callback = object : AdLoadCallback {
                override fun onAdLoaded(adFlyweight: AdDisplay) {

                }

                override fun onAdFailed() {
                }

            }, scope = lifecycleScope)
            // The user type picks the rule. For the matching type, the loading dialog appears only
            // for a novice. For any other type, it appears when EarningsPrefs reports that it has
            // not been shown today. For example, a non-matching user with isShownToday false gets
            // the dialog whatever the value of isNovice.
            if (getUserType() == StringDecoder.decode("", "")) {
                if (it.isNovice) {
                    createLoadingDialog().show(this.childFragmentManager, StringDecoder.decode("", ""))
                }
            } else if (!EarningsPrefs.isShownToday()) {
                createLoadingDialog().show(this.childFragmentManager, StringDecoder.decode("", ""))
            }
        }

        ServiceLocator.get(EventBus::class.java).observeEvent(
            this, RewardResumeEvent::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { _: RewardResumeEvent ->
            lifecycleScope.launchWhenResumed {
                // After cancel there is no further suspension point, so the assignment below still
                // runs. Clearing the flag makes the polling loop repeat its focus-gained branch
                // within about one second.
                delay(100)
                this.cancel()
                this@BaseAwardFragment.focusFlag = false
            }
        }

        ServiceLocator.get(EventBus::class.java).observeEvent(
            this, RewardRefreshEvent::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false
        ) { _: RewardRefreshEvent ->
            lifecycleScope.launchWhenResumed {
                delay(100)
                this.cancel()
                this@BaseAwardFragment.focusFlag = false
            }
        }

        // 校验任务
        if (!TaskManagerImpl.isTaskReady() && TextUtils.isEmpty(extraValue)) {
            // Runs only when the task is not ready and the intent carried no extra. It shows the
            // task dialog and then loads slot 1020, whose ad goes into the binding root once the
            // fragment is resumed.
            val dialog2 = createTaskDialog(StringDecoder.decode(
                "",""
            ), TaskManagerImpl.isTaskReady())
            val manager = childFragmentManager
            AdDialogHelper.showAdDialog("", "", manager, "", "", dialog2, manager)

            // 广告加载完毕后 展示广告
            AdSlotManager.getInstance().loadAd(1020, callback = object : AdLoadCallback {
                override fun onAdLoaded(adFlyweight: AdDisplay) {
                    AdSlotManager.getInstance().cancelAd(1020)
                    lifecycleScope.launchWhenResumed {
                        adFlyweight.showIn(requireActivity(), (getViewBinding().root as ViewGroup))
                    }
                }

                override fun onAdFailed() {

                }

            }, scope = lifecycleScope)
        }

        // The startup branch runs only when extraValue differs from both decoded values. Otherwise
        // it falls through to onNoAdAvailable.
        if (!(extraValue == StringDecoder.decode("",""))
            && !(extraValue == StringDecoder.decode("","")) ) {
            // Only the first matching case runs: the ad dialog, then the loading dialog, then the
            // hourly prompt. If none matches, nothing is shown.
            if (shouldShowAd() && !FirstTaskManager.isNoviceGuideActive) {
                // onAdClosed is wired in only when the package name matches. In every other case
                // showAdDialog receives null.
                val afterAdResultTask = if (context?.packageName == StringDecoder.decode("","")) object:
                    Action {
                    override fun perform() {
                        onAdClosed()
                    }

                } else null
                // Waits until the fragment is resumed before showAdDialog touches
                // childFragmentManager and the binding root.
                lifecycleScope.launchWhenResumed{
                    showAdDialog(
                        childFragmentManager,
                        requireActivity(),
                        getViewBinding().root as ViewGroup,
                        afterAdResultTask
                    )
                }
            } else if (!EarningsPrefs.isShownToday() && getUserType() == StringDecoder.decode("","")) {
                createLoadingDialog().show(this.childFragmentManager, StringDecoder.decode("",""))
            } else if (TaskManagerImpl.getLastTime() == TimeTracker.elapsedTime.startOfHour()) {
                AdPromptFragment().show(this.childFragmentManager, StringDecoder.decode("",""))
            }
        } else {
            onNoAdAvailable()
        }



        // 每秒轮询窗口焦点 焦点变化时通知广告容器
        lifecycleScope.launchWhenResumed {
            // The first check happens one second after the fragment is resumed. launchWhenResumed
            // pauses the loop while the fragment is not resumed and cancels it when the lifecycle
            // is destroyed.
            delay(1000)
            while (true) {
                // A missing activity counts as unfocused.
                val hasWindowFocus = activity?.hasWindowFocus() ?: false
                // The loop acts only on transitions. For example, with focusFlag false and the
                // window focused, it keeps the screen on, calls onResume and sets the flag to
                // true, and the next poll with focus does nothing.
                if (focusFlag != hasWindowFocus) {
                    if (hasWindowFocus) {
                        ScreenHelper.setKeepScreenOn(requireActivity(), true)
                        focusCallback?.onResume()
                    } else {
                        focusCallback?.onPause()
                    }
                    focusFlag = hasWindowFocus
                }
                delay(1000)
            }
        }
    }

    /**
     * Called when extraValue matches either decoded value. The default does nothing.
     */
    open fun onNoAdAvailable() {

    }


    /**
     * By default the startup ad dialog depends on task readiness.
     */
    open fun shouldShowAd() : Boolean = TaskManagerImpl.isTaskReady()

    /**
     * Starts BriveLinActivity when enabled, and otherwise adds the imported dialog fragment to the
     * activity's manager. commitAllowingStateLoss lets the commit go through even after the state
     * has been saved.
     */
    fun showAwardScreen() {
        if (BriveLinManager.isEnabled()) {
            requireActivity().startActivity(Intent(context, BriveLinActivity::class.java))
        } else {
            requireActivity()
                .supportFragmentManager
                .beginTransaction()
                .add(EventBusHolder(), StringDecoder.decode("",""))
                .commitAllowingStateLoss()
        }
    }

    /**
     * Defaults to null, which makes every focus forward in this class do nothing unless a subclass
     * supplies a container.
     */
    open val focusCallback: AdContainerView?
        get() = null


    open fun onAdClosed() {

    }

    override fun onPause() {
        super.onPause()
        // Forwards the pause straight away, without waiting for the polling loop.
        focusCallback?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // During a withdrawal, posts RewardResumeEvent with no delay and returns early, which
        // skips the novice dialog handling.
        if (WalletManager.isWithdrawing()) {
            ServiceLocator.get(EventBus::class.java)
                .postEvent(RewardResumeEvent::class.java.name, RewardResumeEvent(), 0L)
            return
        }
        if (FirstTaskManager.isNoviceGuideActive) {
            // showNow commits synchronously, so the lookup that follows can already find a dialog
            // added here. The safe cast then calls bindViews only on a RewardDialogFragment.
            if (this.childFragmentManager.findFragmentByTag(StringDecoder.decode("","")) == null && FirstTaskManager.isFirstTaskReady) {
                createRewardDialog().showNow(this.childFragmentManager, StringDecoder.decode("",""))
            }

            (childFragmentManager.findFragmentByTag(StringDecoder.decode("","")) as? RewardDialogFragment)?.bindViews()
        }
    }

    /**
     * Only true values act, setting the activity flag. False is ignored.
     */
    private val flagCollector = FlowCollector { flag: Boolean ->
        if (flag) {
            ScreenHelper.setActivityFlag(requireActivity(), true)
        }
    }

    /**
     * When notified, shows the task dialog through the activity-level manager of the wrapped
     * fragment, which is a dialog when used from adDialogDelay.
     */
    class ActivityCallback(private val fragment: Fragment) : ActivityListener {
        override fun onActivity(activity: FragmentActivity) {
            val dialog = createTaskDialog(Strings.decode("", ""))
            val manager = fragment.requireActivity().supportFragmentManager
            AdDialogHelper.showAdDialog("", "", manager, "", "", dialog, manager)
        }

        /**
         * Once an ad loads, reports slot 1020 and shows it with show2 over the fragment's binding
         * root after the fragment is resumed. Failures are ignored.
         */
        class AwardAdLoadCallback(private val fragment: BaseAwardFragment<*>) : app.ads2.AdLoadCallback {
            override fun onAdFailed() = Unit
            override fun onAdLoaded(adFlyweight: AdDisplay) {
                AdSlotManager.getInstance().reportSlot(1020)
                fragment.lifecycleScope.launchWhenResumed {
                    adFlyweight.show2(
                        fragment.requireActivity(),
                        fragment.getViewBinding().root as ViewGroup,
                        null
                    )
                }
            }
        }
    }

    /**
     * adDialogDelay uses this callback. It reports the slot, then shows the ad through show2 once
     * the fragment is resumed.
     */
    class AwardAdLoadCallback(private val fragment: BaseAwardFragment<*>) : app.ads2.AdLoadCallback {
        override fun onAdFailed() = Unit
        override fun onAdLoaded(adFlyweight: AdDisplay) {
            AdSlotManager.getInstance().reportSlot(1020)
            fragment.lifecycleScope.launchWhenResumed {
                adFlyweight.show2(
                    fragment.requireActivity(),
                    fragment.getViewBinding().root as ViewGroup,
                    null
                )
            }
        }
    }

    /**
     * Behaves like AwardAdLoadCallback: it reports slot 1020 and shows the ad after resume.
     */
    class AdLoadCallbackB(private val fragment: BaseAwardFragment<*>) :
        app.ads2.AdLoadCallback {
        override fun onAdFailed() = Unit
        override fun onAdLoaded(adFlyweight: AdDisplay) {
            AdSlotManager.getInstance().reportSlot(1020)
            fragment.lifecycleScope.launchWhenResumed {
                adFlyweight.show2(
                    fragment.requireActivity(),
                    fragment.getViewBinding().root as ViewGroup,
                    null
                )
            }
        }
    }

    //创建奖励弹窗 -> 时间等待 -> 指定分组时加载广告
    private suspend fun adDialogDelay() {
        // Shows the dialog with ActivityCallback as its dismiss listener, waits 200 ms, and then
        // loads slot 1020 only when the A/B group matches one of three decoded values. Being a
        // suspend function, it must be called from a coroutine.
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
                slotId = 1020, callback = AwardAdLoadCallback(
                    this
                ), scope = lifecycleScope
            )
        }
    }

    //创建奖励弹窗 -> 时间等待 -> 加载广告 -> AdDisplay.show2
    private suspend fun adDialogLaunch() {
        // Shows the task dialog on the activity's manager, waits 2000 ms (1000 * 2), then loads
        // slot 1020. consumeAd is called before show2 is queued for the resumed state.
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
        AdSlotManager.getInstance().loadAd(slotId = 1020, callback = object : AdLoadCallback {
            override fun onAdLoaded(adDisplay: AdDisplay) {
                AdSlotManager.getInstance().consumeAd(1020)
                lifecycleScope.launchWhenResumed {
                    adDisplay.show2(
                        requireActivity(),
                        getViewBinding().root as ViewGroup,
                        null
                    )
                }
            }

            override fun onAdFailed() {
            }
        }, scope = lifecycleScope)
    }
}
