package app.checkin

import app.checkin.CheckInManager as CheckInHelper
import base.BaseDialogFragment
import app.prefs.PrefsHolder
import PreviewBindings.AdTimeDialogBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.events.EventReporter
import app.text.StringDecoder
import com.app.mobile.ui.core.R
import kotlin.jvm.JvmStatic

/**
 * A dialog fragment showing a time reward.
 *
 * Displays the time added, running total, and remaining time over an animated background.
 */
class AdTimeDialogFragment : BaseDialogFragment<AdTimeDialogBinding>() {
    /**
     * Handles close button click — tracks event and dismisses.
     *
     * @param view The close button view
     */
    private fun onCloseClick(view: View) {
        EventReporter.logEvent(StringDecoder.decode("", ""))
        dismiss()
    }

    override fun getScreenName(): String = StringDecoder.decode("", "")

    /**
     * Initializes the dialog views:
     * - Increments the stored reward count
     * - Calculates time added and displays amounts
     * - Starts background animation
     * - Sets up close button
     */
    override fun initViews() {
        val adCount = PrefsHolder.get().getInt(StringDecoder.decode("", ""), 1)
        val addedTimeMs = CheckInHelper[adCount] * 1L
        // Increment the stored reward count
        PrefsHolder.get().putInt(StringDecoder.decode("", ""), adCount + 1)

        // Display group 1: time added
        val addedAmountStr = CheckInHelper.formatTime(addedTimeMs)
        val elapsedText = String.format(StringDecoder.decode("", ""), addedAmountStr)
        binding.elapsedView.text = CheckInHelper.highlightText(
            requireContext(),
            R.color.added_time_highlight,
            elapsedText,
            addedAmountStr
        )

        // Display group 2: total time
        val totalMs = CheckInHelper.addTime(addedTimeMs)
        binding.totalView.text = CheckInHelper.formatTime(totalMs)

        // Display group 3: remaining
        val remainingStr = CheckInHelper.formatTime(10000L - totalMs)
        val remainingText = String.format(StringDecoder.decode("", ""), remainingStr)
        binding.remainingView.text = CheckInHelper.highlightText(
            requireContext(),
            R.color.remaining_time_highlight,
            remainingText,
            remainingStr
        )

        // Background animation
        binding.animationView.setImageFolder(StringDecoder.decode("", ""))
        binding.animationView.playAnimation(StringDecoder.decode("", ""))

        // Click listener
        binding.closeButton.setOnClickListener { onCloseClick(it) }
    }

    override fun onPause() {
        super.onPause()
        binding.animationView.pauseAnimation()
    }

    companion object {
        /**
         * Creates a new instance of [AdTimeDialogFragment].
         *
         * @return New AdTimeDialogFragment instance
         */
        @JvmStatic
        fun newInstance(): AdTimeDialogFragment = AdTimeDialogFragment()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AdTimeDialogBinding {
        return AdTimeDialogBinding.inflate(inflater, container, false)
    }
}
