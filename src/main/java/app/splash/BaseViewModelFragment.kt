/*
 * Base dialog fragment whose actions each log an event through EventReporter, then either write a
 * LaunchState into a view model shared with the host activity or open a WebViewActivity at a
 * string resource.
 */
package app.splash

import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import base.BaseDialogFragment as BaseFragment
import app.events.EventReporter
import app.launch.LaunchState
import app.launch.LaunchViewModel as SplashViewModel
import app.text.StringDecoder
import app.webview.WebViewActivity
import neo.android.ctscroge.tjb.R

abstract class BaseViewModelFragment<VB : ViewBinding> : BaseFragment<VB>() {

    /**
     * Scoped to the host activity, so the activity and its other fragments see the same instance
     * and its state.
     */
    private val sharedViewModel: SplashViewModel by activityViewModels()

    override fun getScreenName(): String =
        StringDecoder.decode("", "")

    open fun markRunning() {
        EventReporter.logPurchase(StringDecoder.decode("", ""))
        sharedViewModel.stateFlow.value = LaunchState.Running
    }

    open fun showEmpty() {
        EventReporter.logPurchase(StringDecoder.decode("", ""))
        sharedViewModel.stateFlow.value = LaunchState.Cancelled
    }

    fun showWarningDialog() {
        // The logged name starts with getScreenName, which subclasses may override to change this
        // prefix.
        EventReporter.logPurchase("${getScreenName()}${StringDecoder.decode("", "")}")
        WebViewActivity.launch(requireContext(), getString(R.string.Ab9b749bbbA))
    }

    fun showInfoDialog() {
        EventReporter.logPurchase("${getScreenName()}${StringDecoder.decode("", "")}")
        WebViewActivity.launch(requireContext(), getString(R.string.AAsss953ss))
    }

    /**
     * getDimension returns pixels as a float, and toInt drops any fraction.
     */
    override fun getWindowWidth(): Int = resources.getDimension(R.dimen.width_splash).toInt()
    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
}
