/*
 * Shows a reward dialog that displays the reward amount and spins an image, then after three
 * seconds closes itself and opens the earnings dialog. The amount arrives as a fragment argument
 * that onCreate reads before initViews formats it. When the views are set up, a coin balance event
 * is also posted.
 */
package app.reward2

import base.BaseDialogFragment
import app.service.EventBus
import app.service.ServiceLocator
import PreviewBindings.AdDisplayer
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.info.formatPercent
import app.text.StringDecoder
import app.wallet.CoinBalance
import app.reward2.EarningsDialog as EarningsDialogFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardDialogFragment : BaseDialogFragment<AdDisplayer>() {

    companion object {
        /**
         * Bundle key that newInstance(reward) writes and onCreate reads back.
         */
        private val rewardKey = StringDecoder.decode("", "")

        @JvmStatic
        fun newInstance() = RewardDialogFragment()

        @JvmStatic
        fun newInstance(reward: Int): RewardDialogFragment {
            val rewardDialogFragment = RewardDialogFragment()
            val bundle = Bundle()
            bundle.putInt(rewardKey, reward)
            rewardDialogFragment.arguments = bundle
            return rewardDialogFragment
        }
    }

    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

    override fun initViews() {
        with(binding) {

            val points = reward.formatPercent()

            // The formatted reward is followed by a decoded suffix, and buildStyledText then
            // enlarges every character of the whole text except the last.
            messageView.text = TextBuilders.Builder
                .create(points)
                .append(StringDecoder.decode("", ""))
                .toString()
                .buildStyledText()
            startRotation()

            // After the three-second spin, replace this dialog with the earnings dialog
            lifecycleScope.launch {
                // The wait matches the animator's 3000 ms pass; lifecycleScope cancels this job if
                // the fragment's lifecycle is destroyed first.
                delay(3000)
                // The state-loss variant avoids an exception if the fragment's state was already
                // saved when the delay ends.
                dismissAllowingStateLoss()
                EarningsDialogFragment.newInstance()
                    .show(parentFragmentManager, StringDecoder.decode("", ""))
            }

            // Posted each time initViews runs, carrying a CoinBalance of 0.
            ServiceLocator.get(EventBus::class.java).post(CoinBalance::class.java.name, CoinBalance(0), 0L)
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AdDisplayer {
        return AdDisplayer.inflate(inflater, container, false)
    }

    /**
     * Fragment onCreate precedes view creation, so reward is set before initViews reads it; getInt
     * yields 0 if the bundle lacks the key.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            reward = bundle.getInt(rewardKey)
        }
    }

    override fun onPause() {
        super.onPause()
        binding.rotateView.animate().cancel()
    }

    private fun startRotation() {
        // One pass turns the view three full times (1080 degrees) in 3000 ms; RESTART jumps back
        // to 0 degrees before the repeat.
        ValueAnimator.ofFloat(0f, 1080f).apply {
            duration = 3000L
            repeatMode = ValueAnimator.RESTART
            repeatCount = 1
            addUpdateListener { valueAnimator ->
                binding.rotateView.rotation = valueAnimator.animatedValue as Float
            }
        }.start()
    }

    /**
     * Stays -1 when the dialog is created through the no-argument newInstance.
     */
    private var reward: Int = -1

    // Enlarges every character except the last one
    private fun String.buildStyledText(): SpannableString {
        // For "12ab" (length 4) the span runs from 0 to 3, enlarging "12a" and leaving "b" at
        // normal size; true makes 28 a dip size.
        val pointsSpannableString = SpannableString(this)
        pointsSpannableString.setSpan(
            AbsoluteSizeSpan(28, true),
            0, this.length - 1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return pointsSpannableString
    }

}
