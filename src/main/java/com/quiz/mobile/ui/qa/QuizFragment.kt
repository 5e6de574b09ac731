/*
 * Runs a two-choice quiz screen: it seeds the question database, shows each question from the view
 * model with its correct and incorrect answers placed on the two buttons in random order, and
 * keeps the score text bound to the view model's pass count. Both buttons send clicks to onClick,
 * which tells a correct pick from a wrong one by the tag the show methods set. A correct pick logs
 * an event, marks the button and opens a task dialog through the ad helper, and that dialog's
 * callbacks raise the pass count. A wrong pick logs an event, shakes the button and plays a sound.
 */
package com.quiz.mobile.ui.qa

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ads.fragment.AdDialogHelper
import DrateBex.ViewShakeAnimator
import DrariZo.ActivityListener
import DrariZo.BaseBindingFragment
import com.app.mobile.ui.core.createTaskDialog
import databinding.FragmentQuizBinding
import app.events.EventReporter
import app.media.ThinkHelper as ChatTracker
import app.sound.SoundPlayer
import app.qa.PassTimes
import app.qa.QaViewModel
import quizdb.QuestionDatabaseSeeder
import app.reward.dialog.RewardListener
import app.text.StringDecoder
import com.app.mobile.ui.core.R as CoreR

class QuizFragment : BaseBindingFragment<FragmentQuizBinding>(), View.OnClickListener {

    /**
     * viewModels scopes the view model to this fragment, so its flows and pass count outlive the
     * view.
     */
    private val viewModel by viewModels<QaViewModel>()

    /**
     * Created lazily on first use; onPause and onDestroy both touch it, so it exists by then at
     * the latest.
     */
    private val timer by lazy { ChatTracker() }

    override fun getScreenName(): String =
        StringDecoder.decode("", "")

    override fun initViews() {
        QuestionDatabaseSeeder.initialize(requireContext())
        lifecycleScope.launchWhenCreated {
            viewModel.passCountFlow.collect {
                // Each emitted count is formatted through pass_count_format, so the score updates
                // whenever the view model changes it.
                binding.scoreText.text = getString(R.string.pass_count_format, it)
            }
        }

        with(binding) {
            // Both buttons share one listener; onClick goes by the view's tag, not by which button
            // was pressed.
            firstAnswerButton.setOnClickListener(this@QuizFragment)
            secondAnswerButton.setOnClickListener(this@QuizFragment)
        }

        lifecycleScope.launchWhenCreated {
            viewModel.resultFlow.collect {
                // A null result leaves the previous question and answers on screen.
                if (it != null) {
                    binding.questionText.text = it.question
                    // Put the correct answer on a randomly chosen button
                    if ((1..2).random() == 1) {
                        // random() returns 1 or 2 with equal chance; on 2 the else branch puts the
                        // correct answer on the second button instead.
                        showCorrectAnswer(binding.firstAnswerButton, it.answerCorrect)
                        showWrongAnswer(binding.secondAnswerButton, it.answerIncorrect)
                    } else {
                        showCorrectAnswer(binding.secondAnswerButton, it.answerCorrect)
                        showWrongAnswer(binding.firstAnswerButton, it.answerIncorrect)
                    }
                }
            }
        }

        viewModel.updateConfig(PassTimes(5))
        viewModel.loadResults()

    }

    private fun showCorrectAnswer(button: Button, answerCorrect: String) {
        // Resetting the background clears any answer_selected mark left by an earlier correct
        // pick.
        button.setBackgroundResource(R.drawable.answer_default)
        button.text = answerCorrect
        button.tag = StringDecoder.decode("", "")
    }

    private fun showWrongAnswer(button: Button, answerIncorrect: String) {
        button.setBackgroundResource(R.drawable.answer_default)
        button.text = answerIncorrect
        button.tag = ""
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentQuizBinding {
        return FragmentQuizBinding.inflate(inflater, container, false)
    }

    override fun onClick(v: View) {
        // The tag is compared with the same decode call that showCorrectAnswer stores, so both
        // places must stay in step.
        if (v.tag == StringDecoder.decode("", "")) {
            EventReporter.logEvent(StringDecoder.decode("", ""), params = mapOf(StringDecoder.decode("", "") to viewModel.passCount))
            v.setBackgroundResource(R.drawable.answer_selected)
            // The pass count is raised only once, whichever callback fires first
            var rewarded = false
            val dialog = createTaskDialog(StringDecoder.decode("", "")).apply {
                setOnRewardListener(object : RewardListener {
                    override fun onReward() {
                        if (!rewarded) {
                            rewarded = true
                            viewModel.incrementPassCount()
                        }
                    }
                })
                setOnDialogDismissListener(object : ActivityListener {
                    override fun onActivity(activity: FragmentActivity) {
                        if (!rewarded) {
                            rewarded = true
                            viewModel.incrementPassCount()
                        }
                    }
                })
            }
            // The child manager ties the dialog to this fragment's lifecycle.
            val manager = childFragmentManager
            AdDialogHelper.showAdDialog("", "", manager, "", "", dialog, manager)
        } else {
            EventReporter.logEvent(StringDecoder.decode("", ""))
            ViewShakeAnimator.createHorizontalShakeAnimator(v).start()
            SoundPlayer.play(CoreR.raw.wrong_answer)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timer.release()
    }

    override fun onPause() {
        super.onPause()
        // The timer is paused on every pause, but released only once, in onDestroy.
        timer.pause()
    }
}
