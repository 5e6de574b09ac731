package app.checkin

import base.BaseDialogFragment as BindingDialogFragment
import databinding.ConfirmDialogBinding
import app.prefs.PrefsHolder as PreferenceStore
import app.info.setGone
import app.text.StringDecoder as Strings
import android.animation.Animator
import android.view.LayoutInflater
import android.view.ViewGroup

class TimedDismissDialog : BindingDialogFragment<ConfirmDialogBinding>() {
    companion object {
        @JvmStatic
        fun newInstance(): TimedDismissDialog {
            return TimedDismissDialog()
        }
    }

    override fun getScreenName() = Strings.decode("", "")

    override fun initViews() {
        binding.progressAnimation.Bhh877h1hhB(Strings.decode("", ""))
        binding.progressAnimation.B880sBss1ss(Strings.decode("", ""))
        binding.progressAnimation.A4973Asssss(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                binding.progressAnimation.setGone()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })


        binding.dismissAnimation.Bhh877h1hhB(Strings.decode("", ""))
        binding.dismissAnimation.B880sBss1ss(Strings.decode("", ""))
        binding.dismissAnimation.Avvv3Av177v()
        binding.dismissAnimation.A4973Asssss(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                dismiss()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        PreferenceStore.get().putLong(Strings.decode("", ""), 7990L)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.progressAnimation.AA874hhhhh()
        binding.dismissAnimation.AA874hhhhh()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ConfirmDialogBinding {
        return ConfirmDialogBinding.inflate(inflater, container, false)
    }
}
