/*
 * Runs a daily check-in screen where sign-ins are gated behind reward ads. setupContent wires the
 * buttons and day grid, starts a pulsing animation and flow collectors, and opens a chain of
 * startup dialogs. Every sign-in path goes through showRewardAd, which checks CheckInStore limits,
 * loads an ad and runs its callback only from onAdReported. performSignIn then toggles the
 * SignInDialog and redraws progress through updateProgress. The dialog field is the only mutable
 * state kept here; counts, days and flags live in CheckInStore and PrefsHolder.
 */
package app.checkin

import DrateBex.cancelOnDetach
import app.checkin.CheckInManager as CheckInStore
import app.checkin.AdTimeDialogFragment as SignInDialog
import app.checkin.TimedDismissDialog as CountdownDialog
import app.checkin.TimedDismissDialog
import BelteRix.AdDisplay
import BelteRix.NullCheckHelper as AdReporter
import BelteRix.AdShowListener
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import DrariZo.ActivityListener
import DrariZo.BaseActivity
import app.databinding.CheckInBinding
import app.errors.ApiError
import app.events.EventReporter as Analytics
import app.flip.FlipAdapter
import app.prefs.PrefsHolder
import app.text.StringDecoder as Strings
import app.toast.ToastHelper
import app.screen.ScreenHelper as Screen
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.app.mobile.ui.core.R
import kotlin.random.Random

class CheckInActivity : BaseActivity() {
    private val binding by lazy {
        CheckInBinding.inflate(layoutInflater)
    }
    /**
     * Reused SignInDialog; toggleSignInDialog creates it on demand and sets it back to null after
     * dismissing it.
     */
    private var dialog: SignInDialog? = null
    private val viewModel by viewModels<ProgressViewModel>()
    private val adapter = DayAdapter(this)
    override fun getViewBinding(): CheckInBinding {
        return binding
    }

    override fun getScreenConfig(): ProgressViewModel {
        return viewModel
    }

    override fun getScreenName(): String {
        return Strings.decode("", "")
    }

    override fun setupContent() {
        Screen.setStatusBarColor(this, Color.parseColor(Strings.decode("", "")), false)

        // Passing true lets this button skip the stored-count check in showRewardAd; on success
        // performSignIn consumes one count.
        binding.signInButton.setOnClickListener {
            Analytics.logEvent(Strings.decode("", ""))
            showRewardAd(true) {
                performSignIn()
            }
        }

        binding.updateButton.setOnClickListener {
            showUpgradeDialog()
        }

        binding.closeButton.setOnClickListener {
            finish()
        }

        adapter.setOnDayClickListener { day ->
            Analytics.logEvent(Strings.decode("", ""))
            // Only days whose state is 1 start a sign-in; any other state just logs the click.
            if (day.state == 1) {
                signInForDay(day.index) { adapter.markAsPending(day) }
            }
        }

        binding.dayList.adapter = adapter

        // pointsText is set only here, while updateProgress later rewrites countText.
        binding.pointsText.text = getString(R.string.check_in_points, CheckInStore.getPoints().toString())
        binding.countText.text =
            getString(R.string.check_in_count, CheckInStore.getRemainingCount().toString())

        observeMarqueeNames()
        showPrivacyDialogIfNeeded()

        // Scale goes 1 to 0.8 to 1 every 800 ms and restarts forever, pulsing the button and count
        // text together.
        val animator = ValueAnimator.ofFloat(1f, 0.8f, 1f).apply {
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            cancelOnDetach(binding.signInButton)
            repeatMode = ValueAnimator.RESTART
            addUpdateListener {
                val scale = it.animatedValue as Float
                binding.signInButton.scaleX = scale
                binding.signInButton.scaleY = scale
                binding.countText.scaleX = scale
                binding.countText.scaleY = scale
            }
        }
        animator.start()

        // Each list from pageItemsFlow replaces the adapter items; the collector is launched
        // before refreshProgress is requested.
        lifecycleScope.launchWhenCreated {
            viewModel.pageItemsFlow.collect { pages ->
                adapter.setItems(pages)
            }
        }

        viewModel.refreshProgress()
    }

    private fun updateProgress() {
        // A missing value reads as 0. Example: 2500 gives 7500 for the reward text and a bar value
        // of 25 (2500 / 100); 0 gives 10000 and an empty bar.
        val progressMillis = PrefsHolder.get().getLong(Strings.decode("", ""), 0)
        val remainingCents = 10000 - progressMillis
        val remainingText = CheckInStore.formatTime(remainingCents)
        val full = getString(R.string.check_in_reward_remaining, remainingText)
        binding.rewardText.text = CheckInStore.highlightText(this, R.color.check_in_highlight, full, remainingText)
        binding.countdownText.text = CheckInStore.formatTime(progressMillis)
        binding.progressBar.progress = (progressMillis / 100).toInt()

        val remaining = CheckInStore.getRemainingCount()
        binding.countText.text = getString(R.string.check_in_count, remaining.toString())
    }

    private fun observeMarqueeNames() {
        lifecycleScope.launchWhenCreated {
            // Each emission builds a fresh FlipAdapter and restarts flipping, replacing the
            // previous list.
            viewModel.wordsFlow.collect { words ->
                val adapter = FlipAdapter<String>(this@CheckInActivity).apply {
                    setItems(words.map { word ->
                        val amount = Random.nextInt(2, 20)
                        getString(R.string.check_in_marquee_item, word, amount.toString())
                    })
                }
                val view = binding.marqueeView
                view.adapter = adapter
                view.startFlipping()
            }
        }
    }

    /**
     * minusCnt is false on the day-grid path, which records a day instead of consuming a count;
     * the dialog's dismiss listener calls updateProgress again later.
     */
    private fun performSignIn(minusCnt: Boolean = true) {
        toggleSignInDialog()
        if (minusCnt) {
            CheckInStore.consumeCount()
        }
        updateProgress()
    }

    private fun signInForDay(day: Int, changeUi: () -> Unit) {
        // A day already in getDigits only shows a toast and loads no ad.
        if (CheckInStore.getDigits().contains(day)) {
            ToastHelper.show(Strings.decode("", ""))
        } else {
            showRewardAd {
                // The day is stored before performSignIn redraws, and the grid cell is marked
                // pending last.
                CheckInStore.appendDay(day)
                performSignIn(false)
                changeUi()
            }
        }
    }

    /**
     * isSign defaults to false, so the day grid and the upgrade dialog need a stored count, but
     * the main button does not; a reached limit stops every caller.
     */
    private fun showRewardAd(isSign: Boolean = false, onDone: () -> Unit) {
        if (CheckInStore.hasReachedLimit()) {
            ToastHelper.show(Strings.decode("", ""))
            return
        }

        if (!CheckInStore.hasStoredCount() && !isSign) {
            ToastHelper.show(Strings.decode("", ""))
            return
        }
        preloadRewardAd();
        // onDone runs only from onAdReported; the failure and show-error callbacks are empty, so
        // no sign-in happens on those paths.
        AdSlotManager.getInstance().loadAd(2000, callback = object : AdLoadCallback {
            override fun onAdFailed() {
            }

            override fun onAdLoaded(adDisplay: AdDisplay) {
                adDisplay.show2(
                    this@CheckInActivity, binding.scrollView,
                    object : AdShowListener {
                        override fun onAdShown() {
                        }

                        override fun onAdClosed() {
                            dismissLoadingSheet()
                            // Closing saves the current time under a preference key, whether or
                            // not onDone ran.
                            PrefsHolder.get().putLong(Strings.decode("", ""), System.currentTimeMillis())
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
                            AdReporter.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
                            onDone()
                        }
                    })
            }
        })
    }

    private fun showPrivacyDialogIfNeeded() {
        val agreed = PrefsHolder.get().getBoolean(Strings.decode("", ""), false)
        if (!agreed) {
            // This first-run dialog cannot be cancelled, and dismissing it continues into
            // showLoginDialog.
            val privacyDialog = CountdownDialog().apply {
                isCancelable = false
                dismissListener = ActivityListener {
                    showLoginDialog()
                }
            }
            privacyDialog.show(supportFragmentManager, Strings.decode("", ""))
            // These calls run right after show, not on dismissal, and only on the first run.
            PrefsHolder.get().putBoolean(Strings.decode("", ""), true)
            CheckInStore.recordStart()
            CheckInStore.resetCount()
        } else {
            showLoginDialog()
        }
    }

    private fun confirmExit() {
        // With count remaining, back shows VideoLimitDialog and finishes only on confirm; the
        // close button calls finish directly and skips this check.
        if (CheckInStore.hasRemaining()) {
            val dialog = VideoLimitDialog()
            dialog.onConfirm = { finish() }
            dialog.show(supportFragmentManager, Strings.decode("", ""))
        } else {
            finish()
        }
    }


    private fun showLoginDialog() {
        // The flag limits TimedDismissDialog to one appearance; both branches end in
        // showUpgradeDialog(true).
        if (!PrefsHolder.get().getBoolean(Strings.decode("", ""), false)) {
            TimedDismissDialog().apply {
                dismissListener = ActivityListener {
                    showUpgradeDialog(true)
                }
            }.show(supportFragmentManager, Strings.decode("", ""))
            PrefsHolder.get().putBoolean(Strings.decode("", ""), true)
        } else {
            showUpgradeDialog(true)
        }
    }

    /**
     * needUpdate is true only on the startup chain; from the update button it is false, so
     * dismissing leaves progress untouched. Confirming runs a counted sign-in.
     */
    private fun showUpgradeDialog(needUpdate: Boolean = false) {
        ProgressDialogFragment().apply {
            onConfirm = { showRewardAd { performSignIn() } }
            dismissListener = ActivityListener {
                if (needUpdate) {
                    updateProgress()
                }
            }
        }.show(supportFragmentManager, Strings.decode("", ""))
    }

    // 弹窗正在显示时关闭，否则显示
    private fun toggleSignInDialog() {
        // This checks the inner platform dialog, so a fragment that exists but is not showing
        // falls to the show branch and is reused.
        if (dialog?.dialog?.isShowing == true) {
            dialog?.dismiss()
            dialog = null
        } else {
            if (dialog == null) {
                dialog = SignInDialog()
            }
            dialog?.apply {
                dismissListener = ActivityListener { updateProgress() }
            }?.show(supportFragmentManager, Strings.decode("", ""))
        }
    }

    override fun onBackPressed() {
        confirmExit()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, CheckInActivity::class.java)
            context.startActivity(intent)
        }
    }
}
