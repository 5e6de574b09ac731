/*
 * Shows a full-screen loading dialog with no dim behind it, made of an endlessly spinning image, a
 * number text and a three-step list drawn by StepAdapter. initViews sets cancellation, fills the
 * text from the fragment arguments, hands the steps to the adapter and starts the spin. After
 * that, the adapter advances the steps on its own.
 */
package EvreVio

import DrateBex.cancelOnDetach
import base.BaseDialogFragment as BaseDialog
import PreviewBindings.AdDialog

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import androidx.fragment.app.FragmentManager

import app.text.StringDecoder

class LoadingDialog(val cancelable: Boolean = false) : BaseDialog<AdDialog>() {

    /**
     * Falls back to 0x534 only when there are no arguments at all; with arguments present but no
     * such key, the value is 0.
     */
    val argumentValue by lazy {
        arguments?.getInt(StringDecoder.decode("", ""), 0) ?: 0x534
    }

    /**
     * The first step starts in status 2, so StepAdapter animates it on first bind, while the other
     * two wait in status 1.
     */
    val steps by lazy {
        listOf(
            Step(status = 2, title = StringDecoder.decode("", "")),
            Step(status = 1, title = StringDecoder.decode("", "")),
            Step(status = 1, title = StringDecoder.decode("", ""))
        )
    }

    val adapter by lazy { StepAdapter(requireActivity()) }

    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun isAnalyticsEnabled(): Boolean {
        return false
    }

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun initViews() {
        setCancelableOnTouchOutside(false)
        isCancelable = cancelable
        // Divides by 100, so the fallback 1332 shows as 13.32.
        binding.percentText.text = (argumentValue / 100f).toString()
        adapter.updateItems(steps, true)
        binding.stepsList.adapter = adapter
        startSpin(binding.spinner)
    }


    fun startSpin(image: ImageView) {
        val n = 1000L
        // Each full turn lasts 1000 ms and repeats without end.
        val rotationAnimator = ObjectAnimator.ofFloat(image, StringDecoder.decode("", ""), 0f, 360f).apply {
            duration = n
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            cancelOnDetach(image)
        }

        rotationAnimator.start()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): AdDialog {
        return AdDialog.inflate(
            requireContext().getSystemService(StringDecoder.decode("", "")) as LayoutInflater,
            container,
            false
        )
    }


    // Removes a previously added instance before showing the dialog again.
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
        }
    }
}
