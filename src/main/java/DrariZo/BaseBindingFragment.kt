/*
 * A base fragment that inflates its ViewBinding through the subclass's createBinding, then in
 * onViewCreated logs a screen view, may mark the window secure, and finally calls initViews.
 * onResume stores a timestamp and logs an open, and onPause logs the time elapsed since that
 * timestamp. The helper methods pass dialog, loading and event calls to the host only when it is a
 * BaseActivity, and skip other host types.
 */
package DrariZo

import app.events.EventReporter
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.info.AccessGate as Policy
import app.text.StringDecoder

abstract class BaseBindingFragment<VB : ViewBinding> : Fragment() {
    /**
     * Set in onCreateView; reading it earlier throws, which is why hideKeyboard checks
     * isInitialized first.
     */
    lateinit var binding: VB

    /**
     * For example, a resume at 10000 ms and a pause at 13500 ms make onPause report 3500.
     */
    var resumeTime = 0L

    fun notifyHostOpened() {
        // activity is null once the fragment is detached, so the type check fails and nothing
        // happens.
        if (activity is BaseActivity) (activity as BaseActivity).dismissLoadingSheet()
    }

    fun notifyHostClosed() {
        // Unlike notifyHostOpened, requireActivity throws IllegalStateException when the fragment
        // is not attached.
        requireActivity().let {
            if (it is BaseActivity) it.dismissInputDialog()
        }
    }

    fun hideKeyboard() {
        if (this::binding.isInitialized) {
            context?.let {
                // The service is looked up by a decoded name, and its result is cast directly to
                // InputMethodManager.
                val imm = it.getSystemService(StringDecoder.decode("", "")) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.root.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    fun notifyHostApp() {
        if (activity is BaseActivity) (activity as BaseActivity).sendHostAppEvent()
    }

    fun showHintDialog(hintTextRes: Int) {
        requireActivity().let {
            if (it is BaseActivity) it.showInputDialogRes(hintTextRes, requireActivity().supportFragmentManager)
        }
    }

    fun showHint(hintText: String = "") {
        requireActivity().let {
            if (it is BaseActivity) it.showInputDialog(hintText, requireActivity().supportFragmentManager)
        }
    }

    /**
     * Overriding this to return false turns off the screen events logged in onViewCreated,
     * onResume and onPause.
     */
    open fun isTrackingEnabled(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = createBinding(inflater, container)
        return binding.root
    }

    abstract fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): VB

    override fun onPause() {
        super.onPause()

        if (isTrackingEnabled()) {
            val elapsed = SystemClock.elapsedRealtime() - resumeTime
            EventReporter.logScreenDuration(getScreenName() + StringDecoder.decode("", ""), elapsed)
        }
    }

    override fun onResume() {
        super.onResume()
        resumeTime = SystemClock.elapsedRealtime()

        if(isTrackingEnabled()) EventReporter.logScreenOpen(getScreenName() + StringDecoder.decode("", ""))
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        if (isTrackingEnabled())
            EventReporter.logScreenView(getScreenName() + StringDecoder.decode("", ""))

        // The flag goes on the whole activity window, not just this view, and nothing here clears
        // it.
        if(Policy.isAllowed())
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // Runs last, so subclasses can rely on binding being set.
        initViews()
    }

    abstract fun getScreenName(): String

    fun getViewBinding(): VB = binding

    abstract fun initViews()
}
