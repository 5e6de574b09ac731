/*
 * Displays a full-window, dimmed progress dialog with its own raw sound resource, started during
 * view setup, and a bar stepped by a Handler on the main looper. onResume posts the first tick and
 * each tick schedules the next, while onPause removes the pending one, so the loop lives only
 * while resumed. Dismissal by outside touch, and by back unless cancelable is true, is enabled
 * once the bar first completes.
 */
package EvreVio

import base.BaseDialogFragment
import bindings.SoundProgressBinding
import app.text.StringDecoder
import app.sound.SoundPlayer
import com.app.mobile.ui.core.R

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

class ProgressDialogWithSoundFragment(val cancelable: Boolean = false) : BaseDialogFragment<SoundProgressBinding>() {
    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

    override fun getDimAmount(): Float {
        return 0.9f
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWindowWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }


    override fun initViews() {
        setCancelableOnTouchOutside(false)
        setCancelable(cancelable)
        // Played from initViews, so it is tied to view setup, not to the progress loop.
        SoundPlayer.play(R.raw.AAss1s235ss)
    }

    override fun isAnalyticsEnabled(): Boolean {
        return false
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        SoundProgressBinding.inflate(requireContext().getSystemService(StringDecoder.decode("", "")) as LayoutInflater, container, false)

    /**
     * Lazy, so the Handler exists only after the first onPause or onResume; its ticks read
     * binding, so they rely on the view still existing.
     */
    val progressHandler: ProgressHandler by lazy { ProgressHandler() }

    override fun onPause() {
        super.onPause()
        progressHandler.removeMessages(1)
    }

    override fun onResume() {
        super.onResume()
        progressHandler.sendEmptyMessage(1)
    }


    inner class ProgressHandler : Handler(Looper.getMainLooper()) {
        // Advances the bar every 30 ms; once full it restarts and the dialog becomes dismissible.
        override fun handleMessage(msg: Message) {
            if (binding.FileChecks.progress < 100)
                binding.FileChecks.progress += 1
            else {
                // From 0 the bar needs 100 steps at 30 ms, about 3 s resumed, to get here;
                // resetting to 0 starts a new cycle that ends here again.
                binding.FileChecks.progress = 0
                setCancelableOnTouchOutside(true)
                setCancelable(true)
            }
            sendEmptyMessageDelayed(1, 30)
        }
    }

    /**
     * Removes this instance through the manager before calling super.show; any exception is caught
     * with no handling, so the call returns without a dialog.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager
                .beginTransaction()
                .remove(this)
                .commit()
            super.show(manager, tag)
        } catch (_: Exception) {

        }
    }
}
