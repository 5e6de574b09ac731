/*
 * Shows a bottom-anchored dialog whose text carries two tappable spans and which offers agree and
 * disagree buttons. The overrides for gravity, width, height and Y offset give the base fragment
 * the window's size and position. initViews builds the span text and wires the buttons on the
 * binding that createBinding inflates. Agree calls showLoading, disagree calls showContent, and
 * each then dismisses the dialog.
 */
package app.region

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ad.view.ColorSpan
import DrateBex.createScaleDownAnimator
import app.splash.BaseFragment
import app.text.StringDecoder
import app.ui.binding.DialogBinding
import com.app.mobile.ui.core.R

class AgreementDialog : BaseFragment<DialogBinding>(), View.OnClickListener {
    override fun getGravity(): Int =
        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL

    override fun getWindowWidth(): Int =
        resources.getDimension(R.dimen.GppGppp8439).toInt()

    override fun getWindowHeight(): Int =
        ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getYOffset(): Int =
        resources.getDimension(R.dimen.L423eeeee9L).toInt()

    override fun initViews() {
        // With both calls turned off, neither an outside tap nor back should close the dialog, so
        // the two buttons are the way out.
        setCancelableOnTouchOutside(false)
        setCancelable(false)

        val spannableString = SpannableString(getString(neo.android.ctscroge.tjb.R.string.A221Annnn1n))
        var userAgreement = getString(neo.android.ctscroge.tjb.R.string.ChC818hh3hh)
        // A span is added only when the phrase appears, and indexOf marks just its first
        // occurrence: for "See Terms here" and "Terms", the span covers 4 to 9.
        if (spannableString.contains(userAgreement)) {
            spannableString.setSpan(object : ColorSpan(Color.parseColor(StringDecoder.decode("", ""))) {
                override fun onClick(widget: View) {
                    showInfoDialog()
                }
            }, spannableString.indexOf(userAgreement), spannableString.indexOf(userAgreement) + userAgreement.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        var privacy = getString(neo.android.ctscroge.tjb.R.string.BelteRix)
        // The second span works the same way for its own phrase, but a tap on it opens the warning
        // dialog.
        if (spannableString.contains(privacy)) {
            spannableString.setSpan(object : ColorSpan(Color.parseColor(StringDecoder.decode("", ""))) {
                override fun onClick(widget: View) {
                    showWarningDialog()
                }
            }, spannableString.indexOf(privacy), spannableString.indexOf(privacy) + privacy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Without LinkMovementMethod the clickable spans get no taps, and the transparent
        // highlight hides the pressed-state background.
        binding.content.movementMethod = LinkMovementMethod.getInstance()
        binding.content.highlightColor = Color.TRANSPARENT
        binding.content.text = spannableString

        binding.agree.setOnClickListener(this)
        binding.disagree.setOnClickListener(this)

        val ani = createScaleDownAnimator(binding.agree)

        ani.start()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogBinding {
        return DialogBinding.inflate(inflater, container, false)
    }

    override fun onClick(v: View?) {
        // Clickable is turned off first, so a second fast tap cannot run showLoading or
        // showContent again before the dismissal takes effect.
        if (v == binding.agree) {
            v?.isClickable = false
            showLoading()
            dismissAllowingStateLoss()
        } else if (v == binding.disagree) {
            v?.isClickable = false
            showContent()
            dismissAllowingStateLoss()
        }
    }
}
