/*
 * Fragment that shows the tasks from TaskListViewModel through TrackAdapter in a list with spacing
 * for two columns. initViews styles the toolbar, starts collecting the view model's tasks stream
 * into the adapter, attaches the adapter and spacing, then asks the view model to load.
 */
package com.b.w.mob.ui.musictimer

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.tasks.TaskListViewModel
import app.tasks.TrackAdapter
import app.text.StringDecoder as Strings
import DrariZo.BaseBindingFragment
import DrariZo.GridSpacingDecoration
import databinding.MusicTimerBinding
import app.screen.ScreenHelper
import kotlinx.coroutines.launch

class MusicTimerFragment : BaseBindingFragment<MusicTimerBinding>() {
    private val viewModel by viewModels<TaskListViewModel>()

    /**
     * Lazy, because requireContext only works once the fragment is attached; the first use is in
     * initViews.
     */
    private val trackAdapter: TrackAdapter by lazy { TrackAdapter(requireContext()) }

    override fun getScreenName(): String {
        return Strings.decode("", "")
    }

    override fun initViews() {
        // Push the toolbar below the status bar
        (binding.toolbar.layoutParams as ConstraintLayout.LayoutParams)
            .setMargins(0, ScreenHelper.getStatusBarHeight(requireContext()), 0, 0)

        binding.toolbar.setTitle(R.string.music_timer_title)
        binding.toolbar.setup()
        binding.toolbar.setBackgroundColor(Color.WHITE)
        binding.toolbar.setStatusColor(Color.parseColor(Strings.decode("", "")))

        // Collection runs in the fragment's lifecycleScope, so it is cancelled with the fragment;
        // null emissions are skipped and the adapter keeps its current items.
        lifecycleScope.launch {
            viewModel.tasks.collect { items ->
                items?.let { trackAdapter.updateItems(it, true) }
            }
        }

        binding.recyclerView.adapter = trackAdapter
        binding.recyclerView.addItemDecoration(
            GridSpacingDecoration(
                spanCount = 2,
                spacing = resources.getDimension(com.app.mobile.ui.core.R.dimen.grid_spacing).toInt()
            )
        )
        // Called last, after the collector and adapter are in place.
        viewModel.loadTasks()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MusicTimerBinding {
        // Passes false, so the view is not attached to the container here.
        return MusicTimerBinding.inflate(inflater, container, false)
    }
}
