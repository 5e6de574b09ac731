package app.checkin

import app.checkin.CheckInManager as CheckInHelper
import base.BaseDialogFragment
import app.prefs.PrefsHolder
import PreviewBindings.ProgressDialogBinding
import SystemInfo.ActivityUtils
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.events.EventReporter
import app.text.StringDecoder
import kotlin.jvm.JvmStatic

/**
 * A progress dialog fragment.
 *
 * Displays a progress bar with animation and remaining time,
 * along with a confirm/cancel button pair.
 */
class ProgressDialogFragment : BaseDialogFragment<ProgressDialogBinding>() {
    /** Time already accumulated, read from preferences */
    private val elapsedMs = PrefsHolder.get().getLong(StringDecoder.decode("", ""), 7990L)

    /** Remaining time out of 10 000 */
    private val remainingMs = 10_000L - elapsedMs

    /** Maximum horizontal offset for the remaining time text animation */
    private var maxWidth = 50.0f

    /** Called when the user confirms the dialog */
    var onConfirm: () -> Unit = {}

    /**
     * Updates the progress bar value during animation.
     *
     * @param animator Value animator providing current progress
     */
    private fun updateProgress(animator: ValueAnimator) {
        val progress = animator.animatedValue as Int
        binding.progressBar.progress = progress
    }

    /**
     * Handles cancel button click — dismisses the dialog.
     *
     * @param view The cancel button view
     */
    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * Handles confirm button click — tracks event and invokes callback.
     *
     * @param view The confirm button view
     */
    private fun onConfirmClick(view: View) {
        EventReporter.logEvent(StringDecoder.decode("", ""))
        onConfirm.invoke()
        dismiss()
    }

    override fun getScreenName(): String = StringDecoder.decode("", "")

    /**
     * Initializes the dialog views: sets the remaining time text, animates the progress bar
     * and sets up click listeners.
     */
    override fun initViews() {
        context?.let { maxWidth = ActivityUtils.getScreenWidth(it) * 0.7f }
        binding.cancelButton.setOnClickListener { onCancelClick(it) }
        binding.confirmButton.setOnClickListener { onConfirmClick(it) }
        binding.remainingText.text = String.format(
            StringDecoder.decode("", ""),
            CheckInHelper.formatTime(remainingMs)
        )
        startAnimations()
    }

    /**
     * Starts progress bar and remaining time text animations.
     */
    private fun startAnimations() {
        val elapsed = elapsedMs
        if (elapsed == 0L) return

        val steps = (elapsed / 100).toInt()

        // Progress bar animation
        val progressAnim = ValueAnimator.ofInt(0, steps).apply {
            duration = 800L
            addUpdateListener { updateProgress(it) }
        }

        // Text scroll animation
        val textScrollAnim = ObjectAnimator.ofFloat(
            binding.remainingText,
            StringDecoder.decode("", ""),
            0.0f,
            maxWidth * steps * 0.01f
        ).apply {
            duration = 800L
            addUpdateListener { ignoreAnimationUpdate(it) }
        }

        AnimatorSet().apply {
            playTogether(progressAnim, textScrollAnim)
            start()
        }
    }

    companion object {
        /**
         * No-op animation callback for animations that don't need update logic.
         */
        private fun noOpAnimationUpdate(animator: ValueAnimator) {
            /* Intentionally empty */
        }

        /**
         * Ignores animation updates; registered on the text animation with an empty callback.
         */
        private fun ignoreAnimationUpdate(animator: ValueAnimator) {
            /* Intentionally empty */
        }

        /**
         * Creates a new instance of [ProgressDialogFragment].
         *
         * @return New ProgressDialogFragment instance
         */
        @JvmStatic
        fun newInstance(): ProgressDialogFragment = ProgressDialogFragment()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ProgressDialogBinding {
        return ProgressDialogBinding.inflate(inflater, container, false)
    }
}
