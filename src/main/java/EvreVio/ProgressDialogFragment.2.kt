package EvreVio

import base.BaseDialogFragment
import PreviewBindings.ProgressDialogBinding
import app.sound.SoundPlayer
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

    override val screenName: String
        get() = StringDecoder.decode("", "")

    override val dimAmount: Float
        get() = 0f

    override val windowHeight: Int
        get() = ViewGroup.LayoutParams.MATCH_PARENT

    override val windowWidth: Int
        get() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun initViews() {
        isCancelableOnTouchOutside = false
        isCancelable = cancelable
        SoundPlayer.play(R.raw.progress_sound)
    }

    override val isAnalyticsEnabled: Boolean
        get() = false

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
