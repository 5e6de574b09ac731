/*
 * Shows a non-dimmed dialog with one line of hint text, using a string resource when no hint is
 * given. The text lives in the hint field: initViews copies it into the view once the binding is
 * built, and setHint updates it later through a coroutine that waits for the resumed state. show
 * commits a removal of this fragment before showing it, and swallows any exception from either
 * step.
 */
package EvreVio

import base.BaseDialogFragment
import PreviewBindings.HintDialogBinding
import app.info.AppContextHolder
import app.text.StringDecoder
import com.app.mobile.ui.core.R

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope

class HintDialogFragment(
    private val cancelable: Boolean = true,
) : BaseDialogFragment<HintDialogBinding>() {

    override fun getScreenName(): String =
        StringDecoder.decode("", "")

    override fun getDimAmount(): Float =
        0f

    override fun getWindowHeight(): Int =
        resources.getDimension(R.dimen.hint_dialog_height).toInt()

    override fun getWindowWidth(): Int =
        ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Read at construction with a non-null assertion, so AppContextHolder.context must already be
     * set or creating this dialog throws.
     */
    private val defaultHint: String = AppContextHolder.context!!.getString(R.string.default_hint)
    private var hint: String = defaultHint

    override fun initViews() {
        isCancelableOnTouchOutside = false
        // The back-press cancel setting comes from the constructor, while touching outside never
        // dismisses.
        isCancelable = cancelable

        binding.textView.text = hint
    }

    override fun isAnalyticsEnabled(): Boolean =
        false

    fun setHint(newHint: String) {
        // An empty argument restores the default, so setHint("") shows the default_hint text
        // again.
        hint = newHint.ifEmpty { defaultHint }

        // Defers the view update until the fragment is resumed, when binding is available; a hint
        // set before the view exists is still applied by initViews.
        lifecycleScope.launchWhenResumed {
            binding.textView.text = hint
        }
    }

    override fun createBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
    ): HintDialogBinding {
        val inflater = requireContext().getSystemService(
            StringDecoder.decode("", "")
        ) as LayoutInflater
        return HintDialogBinding.inflate(inflater, container, false)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
        }
    }
}
