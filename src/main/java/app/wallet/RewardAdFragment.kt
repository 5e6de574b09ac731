/*
 * Dialog that shows two buttons for a reward and loads a banner ad into it about two seconds after
 * setup. The reward type from the arguments picks the confirm button's image and is appended to
 * the logged click events. Each click is reported to EventReporter, then forwarded to the
 * registered ActionListener, if any. When the ad loads, its container is made visible, the slot is
 * refreshed with other dimensions, and the ad is shown through a RewardAdListener.
 */
package app.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.events.EventReporter
import app.info.AppContextHolder
import app.info.setVisible
import app.text.StringDecoder
import BelteRix.AdDisplay
import base.BaseDialogFragment as BaseBindingDialogFragment
import com.app.mobile.ui.core.R
import PreviewBindings.RewardDialogBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardAdFragment : BaseBindingDialogFragment<RewardDialogBinding>() {

    /**
     * Stays 0 until initViews reads the argument.
     */
    private var rewardType = 0

    /**
     * While null, button clicks are only logged.
     */
    private var actionListener: ActionListener? = null

    override fun getScreenName(): String =
        StringDecoder.decode("", "")

    override fun getDimAmount(): Float =
        0.85f

    /**
     * The event name is the screen name plus a decoded suffix plus the reward type, for example
     * with type 2 ending in "2".
     */
    fun onCancelClicked(view: View) {
        EventReporter.logEvent(
            getScreenName() + StringDecoder.decode(
                "",
                ""
            ) + rewardType
        )
        this.actionListener?.cancel()
    }

    fun onConfirmClicked(view: View) {
        EventReporter.logEvent(
            getScreenName() + StringDecoder.decode(
                "",
                ""
            ) + rewardType
        )
        this.actionListener?.onConfirm()
    }


    override fun initViews() {
        // Falls back to 1 when there are no arguments or the key is missing, so a bare fragment
        // behaves as type 1.
        this.rewardType =
            arguments?.getInt(StringDecoder.decode("", ""), 1) ?: 1
        binding.cancelButton.setOnClickListener { onCancelClicked(it) }

        if (this.rewardType == 1) {
            binding.confirmButton.setImageResource(R.drawable.reward_button_type_one)
        } else {
            binding.confirmButton.setImageResource(R.drawable.reward_button_default)
        }

        binding.confirmButton.setOnClickListener { onConfirmClicked(it) }

        // Load the banner ad only after a short delay
        lifecycleScope.launch {
            // Runs in the fragment's lifecycleScope, so the pending load is cancelled if the
            // fragment is destroyed within the delay.
            delay(2000L)
            loadAd()
        }
    }

    /**
     * Declared on an instance, so an existing fragment is needed to create one; the key must match
     * the one read in initViews.
     */
    fun newInstance(rewardType: Int): RewardAdFragment {
        val fragment = RewardAdFragment()
        val args = Bundle()
        args.putInt(StringDecoder.decode("", ""), rewardType)
        fragment.arguments = args
        return fragment
    }


    /**
     * Both confirm and cancel call the same callback, so the caller cannot tell them apart.
     */
    fun setActionListener(onDone: () -> Unit) = setActionListener(object : ActionListener {
        override fun onConfirm() = onDone()
        override fun cancel() = onDone()
    })

    fun setActionListener(listener: ActionListener) {
        this.actionListener = listener
    }


    fun loadAd() {
        // Slot 1040 is used for both the load and the refresh below; sizes come from this
        // fragment's resources, converted from dimension to whole pixels.
        AdSlotManager.getInstance().loadAd(
            1040, resources.getDimension(R.dimen.reward_ad_width)
                .toInt(), resources.getDimension(R.dimen.reward_ad_height)
                .toInt(), object : AdLoadCallback {
                override fun onAdLoaded(adDisplay: AdDisplay) {
                    this@RewardAdFragment.binding.adContainer.setVisible()
                    // The refresh sizes are read from the application context rather than from the
                    // fragment.
                    AdSlotManager.getInstance().refreshAd(
                        1040, AppContextHolder.appContext.resources.getDimension(
                            R.dimen.reward_ad_refresh_width
                        ).toInt(),
                        AppContextHolder.appContext.resources.getDimension(
                            R.dimen.reward_ad_refresh_height
                        ).toInt()
                    )
                    adDisplay.show2(
                        this@RewardAdFragment.requireActivity(),
                        this@RewardAdFragment.binding.adContainer,
                        RewardAdListener(this@RewardAdFragment)
                    )
                }

                // A failed load leaves the ad container in whatever visibility the layout gave it.
                override fun onAdFailed() {
                }
            }, this.lifecycleScope
        )
    }


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RewardDialogBinding {
        return RewardDialogBinding.inflate(inflater, container, false)
    }


    interface ActionListener {
        fun onConfirm()

        fun cancel()
    }
}
