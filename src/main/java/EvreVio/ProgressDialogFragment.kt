/*
 * Shows a full-window dialog, dimmed at 0.9, that plays a sound when its views are set up and runs
 * a self-driven progress bar. A Handler on the main looper handles one message per step and
 * reposts itself every 30 ms. The lifecycle callbacks gate the loop: onResume sends the first
 * message and onPause removes the queued one. With the default constructor, the dialog cannot be
 * dismissed until the bar has filled once, after about 3 s.
 */
package EvreVio

import base.BaseDialogFragment
import databinding.ProgressDialogBinding
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.app.mobile.ui.core.R
import app.sound.SoundPlayer
import app.text.StringDecoder as Strings

class ProgressDialogFragment(private val cancelable: Boolean = false) :
    BaseDialogFragment<ProgressDialogBinding>() {

    /**
     * Built lazily on first access through progressHandler. Using the main looper keeps
     * handleMessage on the UI thread, where the binding's views live.
     */
    private val handler = lazy { ProgressHandler() }

    override fun getScreenName(): String = Strings.decode("", "")

    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getDimAmount(): Float = 0.9f

    override fun isAnalyticsEnabled(): Boolean = false

    override fun initViews() {
        setCancelableOnTouchOutside(false)
        isCancelable = cancelable
        // Plays R.raw.progress_sound through SoundPlayer each time initViews runs.
        SoundPlayer.play(R.raw.progress_sound)
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        ProgressDialogBinding.inflate(
            requireContext().getSystemService(Strings.decode("", "")) as LayoutInflater,
            parent,
            false
        )

    override fun onPause() {
        super.onPause()
        // Stops the loop while paused. handleMessage reposts on every tick, so the loop stops only
        // when the message is removed here.
        progressHandler.removeMessages(1)
    }

    override fun onResume() {
        super.onResume()
        // Sends the first tick with no delay, so the bar continues from its current value.
        progressHandler.sendEmptyMessage(1)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Both steps sit in one try, so any exception ends show quietly and leaves the dialog
            // unshown.
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (_: Exception) {
        }
    }

    private val progressHandler: ProgressHandler by handler

    inner class ProgressHandler : Handler(Looper.getMainLooper()) {
        // Advances the bar every 30 ms; once full, restarts it and lets the dialog be dismissed
        override fun handleMessage(msg: Message) {
            if (binding.progressBar.progress < 100) {
                binding.progressBar.progress++
            } else {
                // After 100 increments, this tick resets the bar and enables dismissal. For
                // example, with cancelable = false, the user can dismiss the dialog only after
                // about 101 ticks × 30 ms ≈ 3 s.
                binding.progressBar.progress = 0
                setCancelableOnTouchOutside(true)
                isCancelable = true
            }
            sendEmptyMessageDelayed(1, 30)
        }
    }
}
