/*
 * Tells the user how many attempts remain, together with the reward, by picking one of two message
 * templates, then dismisses itself after a short delay. newInstance packs both numbers into the
 * argument bundle. initViews reads them back, formats the message and starts the timer.
 */
package com.mob.ui.brivelin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import base.BaseDialogFragment
import com.app.mobile.ui.core.R as CoreR
import databinding.DialogNoviceAwardTimesBinding
import kotlinx.coroutines.delay
import app.text.StringDecoder

class BriveLinTimesDialog : BaseDialogFragment<DialogNoviceAwardTimesBinding>() {

    companion object {
        fun newInstance(
            remainingTimes: Int,
            reward: Int
        ): BriveLinTimesDialog {
            val dialog = BriveLinTimesDialog()
            val bundle = Bundle()
            bundle.putInt(StringDecoder.decode("", ""), remainingTimes)
            bundle.putInt(StringDecoder.decode("", ""), reward)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getScreenName() =
        StringDecoder.decode("", "")

    override fun getDimAmount() = 0f

    override fun getWindowHeight() =
        resources.getDimension(CoreR.dimen.novice_times_dialog_height).toInt()

    override fun getWindowWidth() =
        resources.getDimension(CoreR.dimen.novice_times_dialog_width).toInt()

    override fun initViews() {
        val remainingTimes =
            arguments?.getInt(
                StringDecoder.decode("", ""),
                0
            )
        val reward =
            arguments?.getInt(
                StringDecoder.decode("", ""),
                0
            )
        // With remainingTimes 3 and reward 50, the remaining-times template receives both numbers;
        // with remainingTimes 0, only 50 goes into the no-times-left template. A null
        // remainingTimes, from absent arguments, also takes the first branch, since null != 0.
        if (remainingTimes != 0) {
            binding.tvMessage.text = getString(
                R.string.novice_award_remaining_times,
                remainingTimes,
                reward
            )
        } else {
            binding.tvMessage.text = getString(
                R.string.novice_award_no_times_left,
                reward
            )
        }

        // Close the dialog automatically shortly after it is shown
        lifecycleScope.launchWhenResumed {
            // Under launchWhenResumed, this 2.5 s wait is suspended while the dialog is not
            // resumed and cancelled once its lifecycle is destroyed.
            delay(
                2500L
            )
            dismissAllowingStateLoss()
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = DialogNoviceAwardTimesBinding.inflate(
        inflater,
        container,
        false
    )
}
