/*
 * Shows a dialog about a remaining video count, with close, confirm and later buttons. initViews
 * reads the count from VideoQuota. A count above zero is shown with coloured spans, and any other
 * count leaves the text view invisible. It then wires the buttons and starts a repeating pulse on
 * an icon. Every button logs a dismiss event with a decoded label and dismisses the dialog. Only
 * confirm then runs the onConfirm callback, which the caller assigns on the instance from
 * newInstance.
 */
package app.checkin

import DrateBex.cancelOnDetach
import app.checkin.CheckInManager as VideoQuota
import base.BaseDialogFragment as BindingDialogFragment
import databinding.VideoLimitDialogBinding
import app.events.EventReporter as AnalyticsTracker
import app.info.setInvisible
import app.text.StringDecoder as Strings
import android.animation.ValueAnimator
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.app.mobile.ui.core.R

class VideoLimitDialog : BindingDialogFragment<VideoLimitDialogBinding>() {
    /**
     * This defaults to a no-op, so confirming does nothing extra unless the caller assigns a
     * callback before the button is pressed.
     */
    var onConfirm: () -> Unit = {}

    override fun getScreenName() = Strings.decode("", "")

    override fun initViews() {
        binding.hintAnimation.setAnimation(Strings.decode("", ""))
        binding.hintAnimation.imageAssetsFolder = Strings.decode("", "")

        // 高亮显示次数
        val remaining = VideoQuota.getRemainingCount()
        // A count of zero or below skips the highlight entirely, so no text is formatted with that
        // count.
        if (remaining > 0) {
            highlightVideoCount(remaining, requireContext())
        } else {
            binding.countText.setInvisible()
        }

        binding.closeButton.setOnClickListener { onCloseClick(it) }
        binding.confirmButton.setOnClickListener { onConfirmClick(it) }
        binding.laterButton.setOnClickListener { onLaterClick(it) }

        // 启动脉冲动画
        startPulseAnimation()
    }


    /**
     * Each cycle scales from 1 down to 0.8 and back to 1 over 600 ms, then restarts without end.
     * The only cancel hook set here is cancelOnDetach on pulseIcon.
     */
    fun startPulseAnimation() {
        ValueAnimator.ofFloat(1f, 0.8f, 1f).apply {
            duration = 600
            repeatCount = ValueAnimator.INFINITE
            cancelOnDetach(binding.pulseIcon)
            repeatMode = ValueAnimator.RESTART
            addUpdateListener { animator ->
                val scale = animator.animatedValue as Float
                binding.pulseIcon.scaleX = scale
                binding.pulseIcon.scaleY = scale
            }
            start()
        }
    }

    private fun onCloseClick(view: View) {
        AnalyticsTracker.logDismiss(Strings.decode("", ""))
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        AnalyticsTracker.logDismiss(Strings.decode("", ""))
        dismiss()
        // dismiss() is requested first, so the callback runs after the dialog has started closing.
        onConfirm()
    }

    private fun onLaterClick(view: View) {
        AnalyticsTracker.logDismiss(Strings.decode("", ""))
        dismiss()
    }

    /**
     * 高亮显示视频次数
     */
    fun highlightVideoCount(videoCnt: Int, context: Context) {
        // The count is formatted into a decoded template. For example, a count of 12 yields
        // highlightString "12", and fullText contains that text at the placeholder.
        val fullText = Strings.decode("", "").format(videoCnt.toString())
        val highlightString = videoCnt.toString()
        val remainingString = Strings.decode("", "")
        val remainingTextColor = ResourcesCompat.getColor(context.resources, R.color.text_highlight, context.theme)
        val boldTextColor = ResourcesCompat.getColor(context.resources, R.color.text_highlight, context.theme)

        val imageSpan1 = ForegroundColorSpan(boldTextColor)
        val imageSpan2 = ForegroundColorSpan(remainingTextColor)

        val spannableString = SpannableString(fullText)

        // indexOf finds the first occurrence. The digits are coloured at the formatted count only
        // if no earlier text in the template contains the same digits.
        val positionVideosRemaining = fullText.indexOf(highlightString)
        val positionRemaining = fullText.indexOf(remainingString)
        // If "12" starts at index 5, the span covers 5 up to 7, exactly the two digits. Both spans
        // use the text_highlight colour.
        spannableString.setSpan(
            imageSpan1,
            positionVideosRemaining,
            positionVideosRemaining + highlightString.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            imageSpan2,
            positionRemaining,
            positionRemaining + remainingString.length,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.countText.text = spannableString
    }

    companion object {
        @JvmStatic
        fun newInstance(): VideoLimitDialog {
            return VideoLimitDialog()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VideoLimitDialogBinding {
        // Passing false inflates the layout without attaching it to the container, and the root
        // view is returned to the caller.
        return VideoLimitDialogBinding.inflate(inflater, container, false)
    }
}
