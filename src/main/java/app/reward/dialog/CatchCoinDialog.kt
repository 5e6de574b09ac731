/*
 * Shows a coin-task dialog whose progress bar and label track the wallet's ad count against a goal
 * of five, with a colored hint that changes once the goal is reached. A Boolean argument from
 * newInstance, read in initViews, picks the mode. Novice mode shows a styled reward text and a
 * tick countdown; when it ends, the countdown is hidden, the action button disabled, progress
 * refreshed and an ad load requested. The other mode refreshes progress at once. All coroutine
 * work runs on lifecycleScope.
 */
package app.reward.dialog

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.toColorInt
import androidx.core.os.bundleOf
import androidx.core.timer.Interval
import androidx.lifecycle.lifecycleScope
import app.ad.view.ColorSpan
import app.ads.fragment.AdDialogHelper
import app.ads2.AdSlotManager
import app.info.setInvisible
import app.info.setVisible
import app.text.StringDecoder as Strings
import app.wallet.WalletManager
import base.BaseDialogFragment as BaseDialog
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.createCoinTaskDialog
import databinding.DialogCoinTaskBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CatchCoinDialog : BaseDialog<DialogCoinTaskBinding>() {
    private var isNovice = false

    private var dismissCallback: (() -> Unit)? = null

    override fun getScreenName(): String = "接金币弹框页"

    /**
     * Started only from initViews in novice mode. Each tick writes end minus count into the
     * countdown text, so end 6 and count 2 shows 4. At the end, the action button stops taking
     * clicks before progress is re-read and AdSlotManager is asked to load with 2000.
     */
    private val countdownInterval = Interval(TIME_INTERVAL, lifecycleScope).doAfterEnd { _, _ ->
        binding.countdownText.setInvisible()
        binding.actionButton.isClickable = false
        countdownCoroutine()
        AdSlotManager.getInstance().loadAd(
            2000,
            scope = this@CatchCoinDialog.lifecycleScope
        )
    }.onTick { interval, _ ->
        binding.countdownText.text = getString(
            R.string.BbbbB8194bb,
            interval.end - interval.count
        )
    }

    /**
     * Overrides onClick with no action, so the span only adds its color.
     */
    class PlainClickSpan(color: Int) : ColorSpan(color) {
        override fun onClick(widget: View) {
            // do nothing
        }
    }

    /**
     * Handed to the coin task dialog built in coinRewardCoroutine; a reward runs that coroutine
     * again with the same coin count.
     */
    private val rewardListener: (Int) -> Unit = {
        coinRewardCoroutine(it)
    }

    /**
     * Re-reads the ad count when the coin task dialog closes, so the bar and hint are rebuilt from
     * the current value.
     */
    private val dialogDismissListener: () -> Unit = {
        countdownCoroutine()
    }

    override fun initViews() {
        // Missing arguments or a missing key leave isNovice false; it must be set before the
        // branches below read it.
        arguments?.getBoolean(KEY_IS_NOVICE, false)?.let {
            isNovice = it
        }
        binding.closeButton.setOnClickListener { notifyHostCancel(); dismissAllowingStateLoss() }
        binding.actionButton.setOnClickListener {
            if (isNovice) {
                dismissAllowingStateLoss()
            } else {
                // Calls consumeAdCount before notifying the host; the shown progress is not
                // refreshed here.
                WalletManager.consumeAdCount()
                notifyHostAffirm()
            }
        }

        binding.progressBar.apply {
            max = 100
            progress = 0
        }

        // Novice mode swaps the progress label for the countdown, with "++" shown until the first
        // tick; the bar stays at 0 until the interval ends and countdownCoroutine runs.
        if (isNovice) {
            binding.rewardText.text = getNoviceRewardTxt()
            binding.actionButton.text = getString(R.string.Acaca8173c3c)
            binding.countdownText.text = "++"
            binding.rewardCoin.setImageResource(R.drawable.coin_zero)
            binding.progressLabel.setInvisible()
            binding.countdownText.setVisible()
            countdownInterval.start()
        } else {
            countdownCoroutine()
        }
    }

    private fun getNoviceRewardTxt(): SpannableString {
        return SpannableString(
            getString(
                R.string.Acaca8034c3c,
                NOVICE_LEVEL
            )
        ).apply {
            val accentColor = "#EB6868".toColorInt()
            val startIndex = 0
            // The first span runs from the start up to, but not including, the first full-width
            // colon.
            val endIndex = indexOf("：")
            setSpan(
                PlainClickSpan(accentColor),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val emphasisColor = "#FF0101".toColorInt()
            // Emphasis starts two characters past the first full-width closing parenthesis, e.g.
            // with it at index 10 the span covers index 12 to the end.
            val emphasisStart = indexOf("）") + 2
            setSpan(
                PlainClickSpan(emphasisColor),
                emphasisStart,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    fun countdownCoroutine() {
        lifecycleScope.launch {
            // Reads the count 100 ms after the call; on lifecycleScope the update is cancelled if
            // the lifecycle is destroyed first.
            delay(100)
            val progress = WalletManager.getAdCount()
            // Integer scaling to the 0–100 bar: count 3 gives 60, count 1 gives 20, and 7 gives
            // 140, which ProgressBar clamps to max.
            binding.progressBar.progress = (progress * 100) / 5
            binding.progressLabel.text = getString(R.string.Aiii870Aii1, progress, 5)
            // At five or more the hint becomes a fixed decoded text; below five it shows the
            // remaining count, e.g. count 3 shows 2.
            if (progress >= 5) {
                binding.rewardText.text = Strings.decode("", "")
            } else {
                val remainingText = SpannableString(
                    getString(
                        R.string.AkAk9646kkk,
                        0.coerceAtLeast(5 - progress)
                    )
                )
                val firstColor = Color.parseColor(Strings.decode("", ""))
                // The first color runs from the third character to the first occurrence of a
                // decoded marker; the second starts three characters past that same marker and
                // runs to the end.
                remainingText.setSpan(
                    object : ColorSpan(firstColor) {
                        override fun onClick(widget: View) {
                        }
                    },
                    2,
                    remainingText.indexOf(Strings.decode("", "")),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                val secondColor = Color.parseColor(Strings.decode("", ""))
                remainingText.setSpan(
                    object : ColorSpan(secondColor) {
                        override fun onClick(widget: View) {
                        }
                    },
                    remainingText.indexOf(Strings.decode("", "")) + 3,
                    remainingText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.rewardText.text = remainingText
            }
        }
    }

    private fun coinRewardCoroutine(coinNum: Int) {
        lifecycleScope.launch {
            // Builds a coin task dialog for coinNum whose reward re-enters this method and whose
            // dismissal re-reads progress.
            val ad = createCoinTaskDialog(coinNum).apply {
                setOnRewardListener(object : RewardListener { override fun onReward() = rewardListener(coinNum) })
                setOnDialogDismissListener { dialogDismissListener() }
            }
            dismissCallback = null
            // Shown only while attached to an activity; the host is notified of affirm and then
            // cancel either way, and only non-novice mode closes this dialog.
            activity?.let {
                val manager = it.supportFragmentManager
                AdDialogHelper.showAdDialog("", "", manager, "", "", ad, manager)
            }
            notifyHostAffirm()
            notifyHostCancel()

            if (!isNovice) dismissAllowingStateLoss()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogCoinTaskBinding =
        DialogCoinTaskBinding.inflate(inflater, container, false)

    companion object {
        const val NOVICE_LEVEL = "12"
        // Bundle key shared by newInstance and initViews.
        private const val KEY_IS_NOVICE = "KEY_INPUT_COMMUNITY_NOVICE"
        private const val TIME_INTERVAL = 6

        // A plain constructor call skips this bundle and leaves isNovice false.
        fun newInstance(isNovice: Boolean): CatchCoinDialog {
            return CatchCoinDialog().apply {
                arguments = bundleOf(KEY_IS_NOVICE to isNovice)
            }
        }
    }
}
