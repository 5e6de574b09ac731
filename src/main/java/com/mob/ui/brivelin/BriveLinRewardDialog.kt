/*
 * Displays a reward amount in a fixed-size dialog with no background dimming, then dismisses
 * itself after a short delay. newInstance puts the amount into the fragment's argument bundle.
 * initViews reads it back, writes it into the reward text view and starts the timed dismissal,
 * while createBinding supplies the inflated layout.
 */
package com.mob.ui.brivelin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import base.BaseDialogFragment
import com.app.mobile.ui.core.R as CoreR
import databinding.DialogNoviceAwardRewardBinding
import kotlinx.coroutines.delay
import app.text.StringDecoder

class BriveLinRewardDialog : BaseDialogFragment<DialogNoviceAwardRewardBinding>() {

    companion object {
        /**
         * Passing the value through arguments instead of a constructor lets Android restore it
         * when it recreates the fragment.
         */
        fun newInstance(reward: Int): BriveLinRewardDialog {
            val dialog = BriveLinRewardDialog()
            val bundle = Bundle()
            bundle.putInt(StringDecoder.decode("", ""), reward)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getScreenName() = StringDecoder.decode("", "")

    override fun getDimAmount() = 0f

    override fun getWindowHeight() =
        resources.getDimension(CoreR.dimen.novice_reward_dialog_height).toInt()

    override fun getWindowWidth() =
        resources.getDimension(CoreR.dimen.novice_reward_dialog_width).toInt()

    override fun initViews() {
        // A missing entry falls back to the default of 0.
        val reward = arguments?.getInt(StringDecoder.decode("", ""), 0)
        binding.tvReward.text = reward.toString()
        // Close the dialog automatically shortly after it is shown
        lifecycleScope.launchWhenResumed {
            delay(
                2500L
            )
            // Allowing state loss keeps dismissal from throwing if the host has already saved its
            // state when the timer ends.
            dismissAllowingStateLoss()
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = DialogNoviceAwardRewardBinding.inflate(
        inflater,
        container,
        false
    )

}
