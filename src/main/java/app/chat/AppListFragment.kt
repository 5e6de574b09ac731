/*
 * Shows a list of apps from the view model in a recycler view, with the title pushed below the
 * status bar. initViews attaches the adapter and collects viewModel.appList into it. It then
 * passes the argument ids to addApp, whose results reach the adapter through that collection.
 */
package app.chat

import DrariZo.BaseBindingFragment
import app.databinding.MessageListBinding
import app.text.StringDecoder
import app.screen.ScreenHelper
import com.b.w.mobile.ui.gchat.R

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

class AppListFragment : BaseBindingFragment<MessageListBinding>() {

    private val viewModel: AppListViewModel by viewModels()
    /**
     * Built lazily so requireContext() runs on first use in initViews, after the fragment is
     * attached.
     */
    private val adapter by lazy { HighlightedItemAdapter(requireContext()) }
    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

    override fun initViews() {
        // Push the title below the status bar
        (binding.titleView.layoutParams as LinearLayout.LayoutParams).setMargins(0,
            ScreenHelper.getStatusBarHeight(requireContext()),0,0)
        lifecycleScope.launchWhenCreated {
            // Collection restarts each time the fragment reaches STARTED and is cancelled when it
            // stops, so the adapter only updates while visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.appList.collect {
                    adapter.updateItems(it, true)
                }
            }
        }
        binding.titleView.text =getString(R.string.title_with_count,2)
        binding.recyclerView.adapter = adapter
        arguments?.let {
            // getInt yields 0 for a missing key.
            val startId = it.getInt(ARG_START_ID)
            val endId = it.getInt(ARG_END_ID)
            viewModel.addApp(startId, endId)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MessageListBinding {
        return MessageListBinding.inflate(inflater, container, false)
    }

    companion object {
        @JvmField
        val ARG_START_ID = StringDecoder.decode("", "")
        @JvmField
        val ARG_END_ID = StringDecoder.decode("", "")
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume.
        ScreenHelper.setLightStatusBar(requireActivity(), true)
    }
}
