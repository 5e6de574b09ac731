package EvreVio

import base.BaseDialogFragment
import PreviewBindings.ProgressDialogBinding
import sound.SoundPlayer
import app.text.StringDecoder
import com.app.mobile.ui.core.R

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

class ProgressDialogFragment(
    private val cancelable: Boolean = false,
) : BaseDialogFragment<ProgressDialogBinding>() {

    override fun getScreenName(): String =
        StringDecoder.decode("", "")

    override fun getDimAmount(): Float =
        0f

    override fun getWindowHeight(): Int =
        ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowWidth(): Int =
        ViewGroup.LayoutParams.MATCH_PARENT

    override fun initViews() {
        isCancelableOnTouchOutside = false
        isCancelable = cancelable
        SoundPlayer.instance.play(R.raw.progress_sound)
    }

    override fun isAnalyticsEnabled(): Boolean =
        false

    override fun createBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
    ): ProgressDialogBinding {
        val inflater = requireContext().getSystemService(
            StringDecoder.decode("", "")
        ) as LayoutInflater
        return ProgressDialogBinding.inflate(inflater, container, false)
    }

    val progressHandler by lazy {
        ProgressHandler()
    }

    // Advances the progress bar every 30 ms; once full, it restarts and the dialog becomes cancelable.
    inner class ProgressHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (binding.progressBar.progress < 100)
                binding.progressBar.progress += 1
            else {
                binding.progressBar.progress = 0
                isCancelableOnTouchOutside = true
                isCancelable = true
            }
            sendEmptyMessageDelayed(1, 30)
        }
    }

    override fun onPause() {
        super.onPause()
        progressHandler.removeMessages(1)
    }

    override fun onResume() {
        super.onResume()
        progressHandler.sendEmptyMessage(1)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
        }
    }
}
