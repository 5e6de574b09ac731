/*
 * Base fragment whose subclasses all share one LaunchViewModel owned by the host activity, so
 * every fragment in that activity reads and writes the same launch state. showLoading and
 * showContent each log an event, then set Running or Completed on the model's stateFlow. The two
 * dialog helpers open WebViewActivity with an address taken from string resources.
 */
package app.splash

import base.BaseDialogFragment as BaseViewBindingFragment
import androidx.fragment.app.createViewModelLazy
import androidx.viewbinding.ViewBinding
import app.events.EventReporter
import app.launch.LaunchState
import app.launch.LaunchViewModel
import app.text.StringDecoder
import app.webview.WebViewActivity
import neo.android.ctscroge.tjb.R

/**
 * Base fragment
 */
abstract class BaseFragment<VB : ViewBinding> : BaseViewBindingFragment<VB>() {
    /**
     * 获取屏幕名称
     */
    override fun getScreenName() = StringDecoder.decode("", "")
    /**
     * 在[requireActivity]范围内共享数据
     */
    private val viewModelLazy = createViewModelLazy(
        LaunchViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * 在[requireActivity]范围内共享数据
     */
    val viewModel by viewModelLazy

    /**
     * Show loading
     *
     */
    open fun showLoading() {
        // Logs the event first, then sets Running, which any activity-scoped observer of stateFlow
        // receives.
        EventReporter.logEvent(StringDecoder.decode("", ""))
        viewModel.stateFlow.value = LaunchState.Running
    }

    /**
     * Show content
     *
     */
    open fun showContent() {
        EventReporter.logEvent(StringDecoder.decode("", ""))
        // Same order as showLoading, but moves the shared state to Completed.
        viewModel.stateFlow.value = LaunchState.Completed
    }

    fun showInfoDialog() {
        // requireContext throws if the fragment is detached, so call this only while attached.
        WebViewActivity.launch(requireContext(), getString(R.string.info_page))
    }

    fun showWarningDialog() {
        WebViewActivity.launch(requireContext(), getString(R.string.warning_page))
    }
}
