/*
 * Runs a reward grid screen: a four-column grid of tier items fed by the view model, a pulsing
 * spin button, and a full-screen animation that ends in an ad-backed reward dialog. A tap with
 * times left stops the idle pulse and runs a short press pulse. When that pulse ends, the
 * animation view plays; when the animation ends, the view is hidden, the view model is told the
 * wheel stopped, and the dialog is shown. The spinning flag and mAnimator are exposed to outside
 * listeners through isSpinning and rotateAnimator, and grid callbacks arrive through TierLookup
 * and TimesListener.
 */
package com.app.mobile.ui.pwheel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import app.ads.fragment.AdDialogHelper
import app.ads2.AdSlotManager
import DrariZo.BaseBindingFragment
import app.events.EventReporter
import app.grid.GridSpacingDecoration
import app.grid.RewardViewModel
import app.grid.TierLookup
import app.grid.TimesListener
import app.info.ToastUtil
import app.info.setGone as gone
import app.brivelin.EventLogger
import app.reward.dialog.RewardListener
import app.media.ThinkHelper as ChatTracker
import app.sound.SoundPlayer
import app.text.StringDecoder
import databinding.SpinWheelBinding
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.createTaskDialog
import app.screen.ScreenHelper

/**
 * Treasure/wheel game screen.
 */
class SpinWheelFragment : BaseBindingFragment<SpinWheelBinding>(),
    TierLookup, TimesListener {

    /**
     * Lazy, so requireContext is first called in initViews while the fragment is attached; the
     * adapter also receives this fragment.
     */
    private val wheelAdapter: TreasureBoxAdapter by lazy {
        TreasureBoxAdapter(requireContext(), this)
    }

    private val rewardVm: RewardViewModel by viewModels()
    val mPlayer: ChatTracker by lazy { ChatTracker() }
    /**
     * Starts true to match the idle pulse started in initViews; it turns false when that pulse is
     * cancelled or a press pulse ends, and true again if a press pulse is cancelled.
     */
    private var spinning = true
    private var rotation = -45.0f

    /**
     * Idle pulse that scales the button 1 → 1.2 → 1 over 1300 ms with a bounce; the cancel
     * listener resets the scale so a pulse stopped midway, say at 1.15, does not leave the button
     * enlarged.
     */
    private val mAnimator: ValueAnimator by lazy {
        ValueAnimator.ofFloat(1f, 1.2f, 1f).apply {
            duration = 1300L
            interpolator = BounceInterpolator()
            addUpdateListener {
                binding.spinButton.scaleX = animatedValue as Float
                binding.spinButton.scaleY = animatedValue as Float
            }
            addListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationCancel(animation: Animator) {
                        binding.spinButton.scaleX = 1f
                        binding.spinButton.scaleY = 1f
                        spinning = false
                    }
                }
            )
            addListener(AnimatorEndListener(this@SpinWheelFragment, this))
        }
    }

    /** The spin button's pulse, its state and whether an ad was shown (AdShownCallback, AnimatorEndListener). */
    val rotateAnimator: ValueAnimator get() = mAnimator
    val isSpinning: Boolean get() = spinning
    var adShown = false

    override fun createBinding(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?
    ) = SpinWheelBinding.inflate(inflater, container, false)

    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun initViews() {
        (binding.titleView.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Margins are in pixels; the top adds the status bar height, so with margin_top at 32
            // px and a 24 px bar the title sits 56 px from the top.
            val hPad = resources.getDimension(R.dimen.margin_horizontal).toInt()
            val statusH = ScreenHelper.getStatusBarHeight(requireContext())
            setMargins(
                hPad,
                (resources.getDimension(R.dimen.margin_top) + statusH).toInt(),
                resources.getDimension(R.dimen.margin_horizontal).toInt(),
                0
            )
        }
        binding.recyclerView.apply {
            // The column count of 4 must match the 4 given to GridSpacingDecoration, which asks
            // this fragment for each position's tier through getTier.
            layoutManager = GridLayoutManager(requireContext(), 4, GridLayoutManager.VERTICAL, false)
            adapter = wheelAdapter
            addItemDecoration(GridSpacingDecoration(requireContext(), 4, this@SpinWheelFragment))
        }

        // Each repeatOnLifecycle block collects only while the fragment is STARTED and starts
        // collecting again on every return to STARTED.
        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                rewardVm.tiersFlow.collect { list -> wheelAdapter.updateItems(list, true) }
            }
        }
        lifecycleScope.launchWhenCreated {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                rewardVm.rewardMsg.collect { ToastUtil.instance.show(it, 0) }
            }
        }
        // Setting isChecked fires the switch listener below only when the state changes, which
        // then writes the same value back through setClaimed.
        lifecycleScope.launchWhenResumed {
            rewardVm.claimedFlow.collect { done -> binding.autoSpinSwitch.isChecked = done }
        }

        // The idle pulse must be running before any tap, because the click handler cancels it.
        mAnimator.start()
        rewardVm.warmUpValues()

        binding.spinButton.setOnClickListener {
            EventReporter.logClick(StringDecoder.decode("", ""))
            // With no times left, the handler logs with a toast and returns, so the idle pulse
            // keeps running and no animation plays.
            if (rewardVm.timesFlow.value == 0) {
                EventLogger.logWithToast(
                    "",
                    "",
                    ToastUtil.instance
                )
                return@setOnClickListener
            }
            // Cancelling fires the idle pulse's cancel listener, which resets the button scale
            // before the press pulse begins.
            mAnimator.cancel()
            spinning = false
            ValueAnimator.ofFloat(1f, 1.2f, 1f).apply {
                duration = 400L
                interpolator = LinearInterpolator()
                // The button stays unclickable until the press pulse ends or is cancelled, which
                // blocks a second tap from starting another spin.
                binding.spinButton.isClickable = false
                addUpdateListener {
                    binding.spinButton.scaleX = animatedValue as Float
                    binding.spinButton.scaleY = animatedValue as Float
                }
                addListener(
                    object : AnimatorListenerAdapter() {
                        // A cancelled press restores the idle state and restarts the pulse.
                        override fun onAnimationCancel(animation: Animator) {
                            spinning = true
                            binding.spinButton.apply { isClickable = true; scaleX = 1f; scaleY = 1f }
                            mAnimator.start()
                        }
                        // A completed press hands off to the animation view; its end listener
                        // below drives the reward step.
                        override fun onAnimationEnd(animation: Animator) {
                            spinning = false
                            binding.spinButton.isClickable = true
                            binding.animationView.playAnimation()
                            SoundPlayer.play(R.raw.reward_sound)
                        }
                    }
                )
                start()
            }
        }

        binding.animationView.addAnimatorListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    binding.animationView.gone()
                    // The view model is told the wheel stopped before the dialog is built, so any
                    // state it changes is set before the reward flow starts.
                    rewardVm.onWheelStopped()
                    SoundPlayer.play(R.raw.reward_sound)
                    val dialog = createTaskDialog(StringDecoder.decode("", ""))
                    // Local flag shared by both dialog callbacks: onReward sets it, and dismissal
                    // claims only when it was set, so closing the dialog without a reward claims
                    // nothing.
                    var ready = false
                    dialog.setOnRewardListener(object : RewardListener { override fun onReward() { ready = true } })
                    dialog.setOnDialogDismissListener { if (ready) rewardVm.claimReward() }
                    AdDialogHelper.showAdDialog(
                        "",
                        "",
                        childFragmentManager,
                        "",
                        "",
                        dialog,
                        childFragmentManager
                    )
                }
            }
        )

        binding.autoSpinSwitch.setOnCheckedChangeListener { _, isChecked ->
            rewardVm.setClaimed(isChecked)
        }

        // The ad request waits until the fragment is resumed and passes the ad_width dimension in
        // pixels along with the fragment's lifecycleScope.
        lifecycleScope.launchWhenResumed {
            AdSlotManager.getInstance().loadAd(
                1040,
                resources.getDimension(R.dimen.ad_width).toInt(),
                0,
                AdLoadListener(this@SpinWheelFragment),
                lifecycleScope
            )
        }
    }

    /**
     * Unlike the spin dialog, the unlock is recorded as soon as onReward fires, with the available
     * count passed straight to recordUnlock, and nothing is done on dismissal.
     */
    override fun onTimesNeeded(available: Int) {
        EventReporter.logClick(StringDecoder.decode("", ""))
        val dialog = createTaskDialog(StringDecoder.decode("", ""))
        dialog.setOnRewardListener(object : RewardListener { override fun onReward() { rewardVm.recordUnlock(available) } })
        AdDialogHelper.showAdDialog(
            "", "",
            childFragmentManager,
            "",
            "",
            dialog,
            childFragmentManager
        )
    }

    /**
     * Maps the item's status to a background resource id; position must be within the adapter's
     * items or the lookup throws.
     */
    override fun getTier(position: Int): Int =
        wheelAdapter.getStatusBackgroundRes(wheelAdapter.items[position].status)

    override fun onDestroy() {
        super.onDestroy()
        // The player is paused on every pause and released only when the fragment is destroyed.
        mPlayer.release()
    }

    override fun onPause() {
        super.onPause()
        mPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        // The status bar is hidden on every resume, so it is hidden again after returning from
        // another screen or dialog.
        ScreenHelper.setStatusBarVisible(requireActivity(), false)
    }
}
