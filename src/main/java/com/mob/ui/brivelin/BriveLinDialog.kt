/*
 * Shows a full-screen, non-cancelable dialog whose card slides into place, displays the current
 * user's nickname and lists three award choices for 3, 7 and 14 days. Choosing one runs the whole
 * exit path inside the inner AwardAdapter's click handler: it logs the chosen day, stores it
 * through NoviceAwardStore, starts BriveLinActivity, plays a sound and removes this dialog. The
 * adapter is an inner class so its binding code can call the dialog's getString and
 * requireActivity and refer to the dialog instance itself.
 */
package com.mob.ui.brivelin

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import app.account.AccountManager
import app.events.EventReporter as Analytics
import app.brivelin.BriveLinSettings as NoviceAwardStore
import app.text.StringDecoder
import databinding.AwardItemBinding
import databinding.NoviceAwardBinding2
import base.BaseDialogFragment as BaseDialog
import DrariZo.BaseListAdapter
import app.sound.SoundPlayer
import app.screen.ScreenHelper

class BriveLinDialog : BaseDialog<NoviceAwardBinding2>() {

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        NoviceAwardBinding2.inflate(inflater, parent, false)

    override fun getScreenName() = StringDecoder.decode("", "")

    override fun getDimAmount() = 0f

    override fun getWindowWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight() = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * Back presses and outside touches are both turned off, so the claim button's removal is the
     * way out that this code provides.
     */
    override fun initViews() {
        ScreenHelper.setStatusBarLight(requireActivity(), false)
        setCancelableOnTouchOutside(false)
        isCancelable = false
        // Animate the card's vertical offset back to zero
        ValueAnimator.ofFloat(resources.getDimension(com.app.mobile.ui.core.R.dimen.KsKss1611ss), 0f).apply {
            // Each animation frame copies the current value into translationY, moving the card
            // from the dimension's offset to 0 over 700 ms.
            addUpdateListener { binding.card.translationY = it.animatedValue as Float }
            duration = 700
            start()
        }
        // The nickname is read once from the flow's current value; it is null if no user info has
        // been loaded yet, and later updates are not picked up.
        binding.nickname.text = AccountManager.userInfoFlow.value?.nickname
        binding.list.adapter = AwardAdapter(requireContext())
    }

    /**
     * Holds one award row: a title resource, a hint resource and the day count that is logged and
     * stored when the row is claimed.
     */
    data class AwardItem(
        @StringRes val titleRes: Int,
        @StringRes val hintRes: Int,
        val day: Int
    )

    inner class AwardAdapter(context: Context) : BaseListAdapter<AwardItem, AwardItemBinding>(context) {

        init {
            // The three rows are fixed when the adapter is created, in order of 3, 7 and 14 days.
            items += listOf(
                AwardItem(R.string.AAeee0820ee, R.string.AA874hhhhh, 3),
                AwardItem(R.string.AAss1s235ss, R.string.AAhh4h357hh, 7),
                AwardItem(R.string.AA4o937oooo, R.string.A9tttt965At, 14),
            )
        }

        override fun createBinding(parent: ViewGroup, viewType: Int) =
            AwardItemBinding.inflate(LayoutInflater.from(context), parent, false)

        override fun bindItem(viewBinding: AwardItemBinding, data: AwardItem) = viewBinding.bindItem(data)

        /**
         * The JVM name keeps this extension apart from the bindItem override, since both would
         * otherwise compile to bindItem(AwardItemBinding, AwardItem).
         */
        @JvmName("bindAwardItem")
        fun AwardItemBinding.bindItem(item: AwardItem) {
            val text = getString(item.titleRes)
            // The color runs from index 0 through the first occurrence of the decoded marker; a
            // marker at index 4 colors characters 0 to 4, and a missing marker gives indexOf -1,
            // an end of 0 and no colored text.
            val span = SpannableString(text).apply {
                setSpan(
                    ForegroundColorSpan(Color.parseColor(
                        StringDecoder.decode("", "")
                    )),
                    0, 
                    text.indexOf(StringDecoder.decode("", "")) + 1, 
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            title.text = span
            hint.setText(item.hintRes)
            claimButton.setOnClickListener {
                Analytics.logEvent(StringDecoder.decode("", ""),
                    params = mapOf(StringDecoder.decode("", "") to item.day))
                NoviceAwardStore.setDayMode(item.day)
                context.startActivity(Intent(context, BriveLinActivity::class.java))
                SoundPlayer.play(com.app.mobile.ui.core.R.raw.Aa9aa606aaA)
                // commitAllowingStateLoss lets the removal go through even if the activity state
                // has already been saved.
                requireActivity().supportFragmentManager.beginTransaction()
                    .remove(this@BriveLinDialog)
                    .commitAllowingStateLoss()
            }
        }
    }
}
