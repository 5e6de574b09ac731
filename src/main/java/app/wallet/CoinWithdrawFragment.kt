/*
 * Shows the wallet coin balance and withdrawal tiers in a dialog, sends a withdrawal request when
 * a tier is tapped, and offers an ad button that earns coins. initViews reads the arguments,
 * passes a parsed config to the view model, and starts either the spotlight guide or the button
 * pulse. Two coroutines then keep the balance text and the tier list in step with
 * WalletManager.amountFlow and the view model's items. A tier tap goes to the view model with this
 * fragment as listener, and onWithdrawFailed handles each outcome code. The ad button's reward
 * raises AdViewCountStore's count, which the VIEW_COUNT_DISCONTENT message later reads.
 */
package app.wallet

import android.animation.ValueAnimator
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper as AdTracker
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.sound.SoundPlayer as Player
import base.BaseDialogFragment as BaseBindingFragment
import DrariZo.GridSpacingDecoration
import app.databinding.FragmentWithdrawBinding
import app.databinding.WalletGuideBinding
import app.ads.fragment.AdDialogHelper as DialogPresenter
import app.errors.ApiError
import com.binioter.guideview.Component as GuideComponent
import app.info.ToastUtil as ToastPrompt
import app.reward.task.RewardCallback
import app.reward.task.TaskReporter
import SystemInfo.ActivityUtils
import app.text.StringDecoder
import app.toast.ToastHelper
import app.info.roundFloat
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.createCoinTaskDialog
import com.binioter.guideview.GuideBuilder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 现金提现弹窗。
 * 使用 [BaseBindingFragment] 并通过 ViewModel 管理钱包数据与提现请求。
 */
class CoinWithdrawFragment : BaseBindingFragment<FragmentWithdrawBinding>(), View.OnClickListener,
    WalletItemListener, WithdrawFailureListener {

    /**
     * Fragment-scoped view model that supplies the tier list, the login day count and the
     * withdrawal request used below.
     */
    private val viewModelLazy by viewModels<WithdrawViewModel>()
    /**
     * Read once from the arguments in initViews. It chooses between showing the guide first and
     * pulsing the ad button at once.
     */
    private var showGuideFlag = false

    /**
     * Lazy so requireContext is only called once the fragment is attached. The fragment is passed
     * as WalletItemListener, so tier taps come back to onWalletItem.
     */
    private val recordAdapter by lazy {
        WalletWithdrawAdapter(requireContext(), this)
    }

    /**
     * attachToParent is false, so the root is not added to container here.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWithdrawBinding {
        return FragmentWithdrawBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        // Missing arguments and a missing key both give false, through the default value and the
        // elvis.
        showGuideFlag = arguments?.getBoolean(StringDecoder.decode("", ""), false) ?: false

        // A null result from chapterFromJson skips applyWalletConfig.
        chapterFromJson(arguments?.getString(StringDecoder.decode("", "")))?.let {
            viewModelLazy.applyWalletConfig(it)
        }
        // The same slot number 1030 is checked with hasAdSize and loaded in the SUCCESS branch of
        // onWithdrawFailed.
        AdSlotManager.getInstance().refreshAd(1030)
        // Both paths end with a pulsing button, because dismissing the guide starts the pulse.
        if (showGuideFlag) {
            showGuide()
        } else {
            startPulse()
        }
        binding.rulesButton.setOnClickListener(this)
        binding.historyButton.setOnClickListener(this)
        binding.adButton.setOnClickListener(this)
        binding.closeButton.setOnClickListener(this)
        binding.recyclerView.adapter = recordAdapter
        // One dimension is used for both gaps, so horizontal and vertical spacing between tiers
        // match.
        binding.recyclerView.addItemDecoration(resources.getDimension(R.dimen.AAss1s235ss).toInt().let { GridSpacingDecoration(xSpacing = it, ySpacing = it) })
        // 收集钱包余额
        lifecycleScope.launchWhenCreated {
            WalletManager.amountFlow.collect { coins ->
                binding.coinCountText.text = "$coins"
                // The second text is coins divided by 10000 and then roundFloat(2). For example,
                // 12345 coins become 1.2345 before rounding.
                binding.remainText.text = getString(R.string.C197mm1Cmmm, (coins / 10000f).roundFloat(2).toString())
            }
        }
        // 收集提现档位
        lifecycleScope.launchWhenCreated {
            viewModelLazy.items.collect { data ->
                if (data != null) {
                    // Null lists are skipped. sortedWith returns a new list ordered by ascending
                    // coin, and compareBy puts tiers with a null coin first.
                    recordAdapter.updateItems(data.sortedWith(compareBy { it?.coin }), true)
                }
            }
        }
    }

    override fun getScreenName(): String = StringDecoder.decode("", "")

    /**
     * A null tier is ignored. Otherwise the tier goes to the view model along with this fragment,
     * which receives the outcome codes.
     */
    override fun onWalletItem(walletItemData: CoinState?) {
        if (walletItemData != null) {
            viewModelLazy.requestWithdraw(walletItemData, this)
        }
    }

    /**
     * Gets every outcome of a request, not only failures. START_WITHDRAW opens loading text and
     * SUCCESS writes the record. Each of the four shortage or failure codes closes the loading and
     * shows a message, and any other code does nothing.
     */
    override fun onWithdrawFailed(withdrawErrorCode: WithdrawErrorCode, state: CoinState) {
        when (withdrawErrorCode) {
            WithdrawErrorCode.START_WITHDRAW -> {
                // This loading text stays open until a later code or addWithdrawRecord calls
                // dismissLoading.
                showDialogText(StringDecoder.decode("", ""))
            }

            WithdrawErrorCode.SUCCESS -> {
                // 有可用广告时先展示广告，再记录提现
                if (AdSlotManager.getInstance().hasAdSize(1030, 0, 0)) {
                    AdSlotManager.getInstance().loadAd(1030, callback = object : AdLoadCallback {
                        override fun onAdLoaded(ad: AdDisplay) {
                            // The loading text is closed before the ad is shown in adContainer.
                            dismissLoading()
                            ad.show(requireActivity(), binding.adContainer, object : AdShowListener {
                                override fun onAdShown() {}

                                override fun onAdClosed() {}

                                override fun onAdShowError(adError: ApiError) {}

                                override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String) {
                                    AdTracker.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
                                    addWithdrawRecord(state.additional?.withdrawFlag)
                                }
                            })
                        }

                        override fun onAdFailed() {
                            addWithdrawRecord(state.additional?.withdrawFlag)
                        }
                    })
                } else {
                    addWithdrawRecord(state.additional?.withdrawFlag)
                }
            }

            WithdrawErrorCode.FAILED -> {
                dismissLoading()
                ToastPrompt.show("", "", ToastHelper)
            }

            WithdrawErrorCode.COIN_DISCONTENT -> {
                dismissLoading()
                ToastPrompt.show("", "", ToastHelper)
            }

            WithdrawErrorCode.VIEW_COUNT_DISCONTENT -> {
                dismissLoading()
                // Remaining views are the required count minus the stored count. For example, 10
                // required and 7 watched puts 3 in the message, and a missing requirement counts
                // as 0.
                val message = StringBuilder().append(StringDecoder.decode("", ""))
                    .append((state.additional?.adViewCount ?: 0) - AdViewCountStore.getAdViewCount())
                    .append(StringDecoder.decode("", ""))
                    .toString()
                ToastHelper.showText(message)
            }

            WithdrawErrorCode.LOGIN_DAY_DISCONTENT -> {
                dismissLoading()
                val message = StringBuilder().append(StringDecoder.decode("", ""))
                    .append((state.additional?.loginDays ?: 0) - viewModelLazy.loginDays.value)
                    .append(StringDecoder.decode("", ""))
                    .toString()
                ToastHelper.showText(message)
            }

            else -> {}
        }
    }

    /**
     * Highlights adButton behind a mask with alpha 150, a corner radius of 20 and a padding of 10.
     * The component places its own inflated text beside the target.
     */
    private fun showGuide() {
        GuideBuilder()
            .setTargetView(binding.adButton)
            .setAlpha(150)
            .setHighTargetCorner(20)
            .setHighTargetPadding(10)
            .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onDismiss() {
                    // The pulse starts here only when the guide path was taken, so the two never
                    // start together.
                    startPulse()
                }

                override fun onShown() {}
            })
            .addComponent(object : GuideComponent {
                override fun getView(inflater: LayoutInflater): View {
                    val binding = WalletGuideBinding.inflate(inflater)
                    // A separate WalletGuideBinding is inflated for the guide, which shadows the
                    // fragment's binding inside getView.
                    binding.guideText.text = StringDecoder.decode("", "")
                    return binding.root
                }

                override fun getAnchor(): Int = 4

                override fun getFitPosition(): Int = 48

                override fun getYOffset(): Int = 10

                override fun getXOffset(): Int = 0
            }).createGuide().show(requireActivity())
    }

    private fun startPulse() {
        // Runs two shrink-to-0.8-and-back cycles in 1500 ms at a constant rate.
        val pulse = ValueAnimator.ofFloat(1.0f, 0.8f, 1.0f, 0.8f, 1.0f).apply {
            duration = 1500
            interpolator = LinearInterpolator()
            // The same value goes to X and Y, so the button scales evenly.
            addUpdateListener {
                binding.adButton.scaleX = it.animatedValue as Float
                binding.adButton.scaleY = it.animatedValue as Float
            }
        }
        pulse.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator) {}
            override fun onAnimationCancel(animation: android.animation.Animator) {}
            override fun onAnimationRepeat(animation: android.animation.Animator) {}
            // Waits 500 ms in lifecycleScope and restarts, so each loop takes about 2000 ms. The
            // loop stops restarting once the scope is cancelled.
            override fun onAnimationEnd(animation: android.animation.Animator) {
                lifecycleScope.launch {
                    delay(500)
                    pulse.start()
                }
            }
        })
        pulse.start()
    }

    /**
     * Shared end of every SUCCESS path. It closes the loading, shows a prompt, plays the sound and
     * rebinds the list.
     */
    private fun addWithdrawRecord(withdrawFlag: String?) {
        dismissLoading()
        ToastPrompt.show("", "", ToastHelper)
        Player.play(R.raw.B7470zzBzzz)
        // Rebinds every row of the adapter's current list, because no new tier data is passed in.
        recordAdapter.notifyDataSetChanged()
    }

    /**
     * Buttons are matched by view identity against the binding's views.
     */
    override fun onClick(v: View?) {
        if (v == binding.closeButton) {
            // Dismisses without throwing even if the fragment's state has already been saved.
            dismissAllowingStateLoss()
        } else if (v == binding.rulesButton) {
            // 显示提现规则弹窗
            PromptDialog().show(childFragmentManager, StringDecoder.decode("", ""))
        } else if (v == binding.historyButton) {
            // 显示提现历史记录
            startActivity(Intent(requireContext(), WithdrawalHistoryActivity::class.java))
        } else if (v == binding.adButton) {
            // Loading is shown before the request, and both load callbacks close it.
            showDialogText(StringDecoder.decode("", ""))
            AdSlotManager.getInstance().loadAd(2000, callback = object : AdLoadCallback {
                override fun onAdLoaded(ad: AdDisplay) {
                    dismissLoading()
                    ad.show(
                        requireActivity(), binding.adContainer, object : AdShowListener {
                            override fun onAdShown() {}

                            // After the reward ad closes, slot 1040 is refreshed for this
                            // activity's id with a size taken from a dimension.
                            override fun onAdClosed() {
                                AdSlotManager.getInstance().refreshAd(
                                    1040,
                                    ActivityUtils.getActivityId(requireActivity()),
                                    resources.getDimension(R.dimen.F137bbFbbb9).toInt()
                                )
                            }

                            // A show error closes the loading and shows a prompt, and no task is
                            // reported.
                            override fun onAdShowError(adError: ApiError) {
                                dismissLoading()
                                ToastPrompt.show("", "", ToastHelper)
                            }

                            override fun onAdReported(uuid: String, slotId: Int, platformId: Int, adId: String, price: Long, adActivityTime: Long, requestId: String
                            ) {
                                AdTracker.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
                                // A second loading text covers the task report, and both onReward
                                // and onError close it.
                                showDialogText(StringDecoder.decode("", ""))
                                TaskReporter.reportTask(uuid, StringDecoder.decode("", ""), slotId, platformId, adId, price, adActivityTime, object : RewardCallback {
                                    override fun onReward(rewardCoinNumber: Long) {
                                        dismissLoading()
                                        // toInt keeps only the low 32 bits of the reward count.
                                        val dialog = createCoinTaskDialog(rewardCoinNumber.toInt(), StringDecoder.decode("", ""))
                                        val manager = childFragmentManager
                                        DialogPresenter.showAdDialog("", "", manager, "", "", dialog, manager)
                                        // Counted only after a reward arrives. This stored count
                                        // is what VIEW_COUNT_DISCONTENT subtracts from the
                                        // requirement.
                                        AdViewCountStore.incrementAdViewCount()
                                    }

                                    // A report error only closes the loading, with no message or
                                    // count change.
                                    override fun onError(code: Int, message: String) {
                                        dismissLoading()
                                    }
                                }, lifecycleScope)
                            }
                        })
                }

                // A load failure closes the loading and shows a prompt without reaching the reward
                // flow.
                override fun onAdFailed() {
                    dismissLoading()
                    ToastPrompt.show("", "", ToastHelper)
                }
            }, scope = lifecycleScope)
        }
    }
}
