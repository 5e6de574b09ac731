/*
 * Runs a crossword screen whose views follow the flows of CrosswordViewModel and whose letter
 * choices arrive through accept. initViews wires the adapters, a self-replaying animation and one
 * collector per view model flow, then applies a fixed PlayTimes config and resets the state. A
 * correct letter logs an event, opens a task dialog, reveals the answer once on reward or
 * dismissal and advances the page. When the cross view's right-answer animation ends, onAnimEnd
 * resets the state. The reward button and increase label share one listener that loads an ad; only
 * the ad's report callback changes game state, by stepping back a page and resetting.
 */
package com.dravorio.mobile.ui.crossword

import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.errors.ApiError
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.events.EventReporter
import android.animation.Animator
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.media.ThinkHelper as ChatTracker
import app.sound.SoundPlayer
import DrariZo.ActivityListener
import DrariZo.BaseBindingFragment
import DrariZo.Consumer
import com.app.mobile.ui.core.createTaskDialog
import app.dao.PrefilledDbSource
import databinding.FragmentCrosswordBinding
import app.reward.dialog.RewardListener
import app.crossword.CrosswordViewModel
import app.crossword.PlayTimes
import app.crossword.WordAdapter as WordsAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ads.fragment.AdDialogHelper
import app.brivelin.EventLogger
import app.screen.ScreenHelper
import app.text.StringDecoder as Strings
import app.info.ToastUtil
import app.info.setGone
import app.info.setVisible

class CrosswordFragment : BaseBindingFragment<FragmentCrosswordBinding>(), Consumer<String>, CrosswordView.OnAnswerRightAnimEndListener {

    private val viewModel: CrosswordViewModel by viewModels()
    /**
     * The fragment registers itself as this adapter's listener; it implements Consumer<String>, so
     * letter choices come back through accept.
     */
    private val wordsAdapter: WordsAdapter by lazy {
        WordsAdapter(requireContext()).apply { listener = this@CrosswordFragment }
    }
    /**
     * Lazy, so the player is first built on first use; onDestroy and onPause touch it too, which
     * creates it there if nothing has played yet.
     */
    private val soundPlayer: ChatTracker by lazy { ChatTracker() }
    private val clueAdapter: CrosswordCellAdapter by lazy { CrosswordCellAdapter(requireContext()) }

    private val rewardClickListener: RewardAdClickListener by lazy { RewardAdClickListener() }

    /**
     * attachToParent is false because the fragment machinery adds the returned root view itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCrosswordBinding =
        FragmentCrosswordBinding.inflate(inflater, container, false)

    override fun getScreenName(): String = Strings.decode("", "")

    /**
     * Called by crossView once the right-answer animation finishes, registered in initViews;
     * resetting here prepares the next word after showAnswer.
     */
    override fun onAnimEnd() {
        viewModel.resetState()
    }

    override fun initViews() {
        // Initialized first in initViews, before the adapters are attached and the view model is
        // configured.
        PrefilledDbSource.instance.initialize(requireContext())
        // Configure UI elements like the increase text view
        val typeface = Typeface.createFromAsset(requireContext().assets, Strings.decode("", ""))
        binding.increaseText.typeface = typeface
        // Enable bold paint flag on the increase text view
        binding.increaseText.paint.isFakeBoldText = true

        binding.wordsList.adapter = wordsAdapter
        binding.cluesList.adapter = clueAdapter

        // Replay the animation 1.5 s after it ends
        binding.animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {}

            // The pending replay runs in lifecycleScope, so it is cancelled with the fragment's
            // lifecycle rather than left running.
            override fun onAnimationEnd(animation: Animator) {
                lifecycleScope.launch {
                    delay(1500)
                    binding.animationView.playAnimation()
                }
            }

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })
        binding.animationView.playAnimation()
        binding.animationView.setOnClickListener {
            val dialog = createTaskDialog(Strings.decode("", ""))
            childFragmentManager.let {
                // childFragmentManager is passed in both manager positions, and the task dialog is
                // handed over for the helper to show.
                AdDialogHelper.showAdDialog(
                    "",
                    "",
                    it,
                    "",
                    "",
                    dialog,
                    it
                )
            }
        }
        binding.crossView.setOnAnswerRightAnimEndListener(this)

        // Collect the view model's flows and update the views
        lifecycleScope.launchWhenCreated {
            viewModel.config.collect { result ->
                result?.let {
                    // increaseTimes is shown raw in one view and formatted through a string
                    // resource in the label.
                    val times = "${it.increaseTimes}"
                    binding.increaseText.text = times
                    binding.increaseLabel.text = getString(R.string.stringCrosswordFour, it.increaseTimes)
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            viewModel.prevPages.collect { pos ->
                binding.timerText.text = getString(R.string.stringCrosswordTwo, pos)
                // Zero means the screen switches from play to the hint prompt: the label and hint
                // container show, while the word list and cross view are hidden; any other value
                // restores play.
                if (pos == 0) {
                    // The used-up sound plays only while the fragment is visible, so an emission
                    // while hidden only flips the views.
                    if (isVisible) soundPlayer.play(com.app.mobile.ui.core.R.raw.times_used_up, 0)
                    setVisible(binding.increaseLabel)
                    setVisible(binding.hintContainer)
                    setGone(binding.wordsList)
                    setGone(binding.crossView)
                } else {
                    setGone(binding.increaseLabel)
                    setGone(binding.hintContainer)
                    setVisible(binding.wordsList)
                    setVisible(binding.crossView)
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            viewModel.nextPages.collect { cd ->
                binding.countText.text = getString(R.string.stringCrosswordOne, cd)
            }
        }

        lifecycleScope.launchWhenCreated {
            viewModel.topEntry.collect { pair ->
                pair?.let {
                    // A null pair is skipped, but a pair with a null element throws here because
                    // of the non-null assertions.
                    binding.crossView.setWords(it.first!!, it.second!!)
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            viewModel.suggestions.collect { list ->
                list?.takeIf { it.isNotEmpty() }?.toMutableList()?.let { words ->
                    words.add(binding.crossView.crossLetter)
                    wordsAdapter.updateItems(words.shuffled(), true)
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            viewModel.pageCells.collect { cells ->
                cells?.takeIf { it.isNotEmpty() }?.let { cellList ->
                    clueAdapter.updateItems(cellList, true)
                }
            }
        }

        // The collectors above are already launched when this config and the reset are issued.
        viewModel.applyConfig(PlayTimes(20, 20, 10, 5))
        viewModel.resetState()
        binding.increaseLabel.setOnClickListener(rewardClickListener)
        binding.rewardButton.setOnClickListener(rewardClickListener)
    }

    /**
     * Compares the chosen letter with crossView.crossLetter; equality is the only test for a
     * correct answer.
     */
    override fun accept(t: String) {
        if (t == binding.crossView.crossLetter) {
            EventReporter.logAnswer(
                Strings.decode("", ""),
                params = mapOf(Strings.decode("", "") to viewModel.currentPage)
            )
            // The answer is revealed only once, either on reward or when the dialog reports back
            var processed = false
            val frag = createTaskDialog(Strings.decode("", ""))
            // Both listeners share the captured processed flag, so whichever of reward or
            // dismissal fires first reveals the answer and the other does nothing.
            frag.setOnRewardListener(object : RewardListener {
                override fun onReward() {
                    if (!processed) {
                        processed = true
                        binding.crossView.showAnswer(t, lifecycleScope)
                    }
                }
            })
            frag.setOnDialogDismissListener(object : ActivityListener {
                override fun onActivity(activity: FragmentActivity) {
                    if (!processed) {
                        processed = true
                        binding.crossView.showAnswer(t, lifecycleScope)
                    }
                }
            })
            frag.show(childFragmentManager, Strings.decode("", ""))
            // The page advances right after the dialog is shown, without waiting for a reward or a
            // dismissal.
            viewModel.nextPage()
        } else {
            EventReporter.logAnswer(Strings.decode("", ""))
            // A wrong letter only animates the cross tile and plays a sound; the page and state
            // stay unchanged.
            binding.crossView.animateCrossTile()
            SoundPlayer.play(com.app.mobile.ui.core.R.raw.wrong_answer)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        soundPlayer.release()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    /**
     * Pausing stops playback while the screen is not in front; the player is released only in
     * onDestroy.
     */
    override fun onPause() {
        super.onPause()
        soundPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        // Sets full-screen mode off on every resume.
        ScreenHelper.setFullScreen(requireActivity(), false)
    }

    /**
     * One instance is shared by increaseLabel and rewardButton, so both run the same flow.
     */
    inner class RewardAdClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            EventReporter.logAnswer(Strings.decode("", ""))
            // A value of zero only logs an error; the hint and the ad load still go ahead.
            if (viewModel.nextPages.value == 0) {
                EventLogger.logError("", "", ToastUtil.instance)
            }
            showHint(Strings.decode("", ""))
            // Load an ad and show it in the ad container
            AdSlotManager.getInstance().loadAd(2000, callback = object : AdLoadCallback {
                override fun onAdLoaded(ad: AdDisplay) {
                    // notifyHostClosed runs on both the loaded and the failed path before the ad
                    // is shown or the failure logged.
                    notifyHostClosed()
                    ad.show2(
                        requireActivity(),
                        binding.adContainer,
                        object : AdShowListener {
                            override fun onAdShown() {}

                            override fun onAdClosed() {}

                            override fun onAdShowError(error: ApiError) {
                                EventLogger.logError("", "", ToastUtil.instance)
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
                                // Checks the reported uuid, adId and requestId before anything is
                                // logged or the game state changes.
                                NullCheckHelper.checkNotNullArgs(
                                    "",
                                    "",
                                    uuid, "", "",
                                    adId, "", "", requestId
                                )
                                EventLogger.logError("", "", ToastUtil.instance)
                                // Stepping back a page and resetting is the only state change in
                                // this flow; a shown, closed or failed ad leaves the game as it
                                // was.
                                viewModel.previousPage()
                                viewModel.resetState()
                            }
                        }
                    )
                }

                override fun onAdFailed() {
                    notifyHostClosed()
                    EventLogger.logError("", "", ToastUtil.instance)
                }
            }, scope = lifecycleScope)
        }
    }
}
