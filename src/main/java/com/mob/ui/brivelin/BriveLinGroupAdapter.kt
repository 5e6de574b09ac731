/*
 * Shows one row per day with a nested list of that day's tasks, keeping one task adapter per row
 * position so a row's nested list is reused on later binds. Every task adapter gets this adapter's
 * current day and callback, so taps in any row reach the same callback.
 */
package com.mob.ui.brivelin

import DrariZo.BaseListAdapter
import app.brivelin.TaskCallback
import databinding.NoviceAwardGroupBinding
import app.database.prefill.BriveLinDayTask

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class BriveLinGroupAdapter(
    context: Context,
    @JvmField val currentDay: Int,
    @JvmField val briveLinDayTaskOption: TaskCallback
) : BaseListAdapter<Map.Entry<Int, List<BriveLinDayTask>>, NoviceAwardGroupBinding>(context) {

    // Task adapters cached by the group's position in the list
    val adapters by lazy { mutableMapOf<Int, BriveLinTaskAdapter>() }

    override fun bindItem(binding: NoviceAwardGroupBinding, item: Map.Entry<Int, List<BriveLinDayTask>>) {
        binding.title.text = context.getString(R.string.group_day_title, item.key)

        // The divider is hidden for days up to and including the current day; with currentDay 3,
        // day 3 hides it and day 4 shows it.
        binding.divider.visibility = if (currentDay >= item.key) View.GONE else View.VISIBLE

        if (adapters[items.indexOf(item)] == null) {
            val adapter = BriveLinTaskAdapter(context, currentDay, briveLinDayTaskOption)
            adapters[items.indexOf(item)] = adapter
        }
        adapters[items.indexOf(item)]?.updateItems(item.value, true)
        binding.recyclerView.adapter = adapters[items.indexOf(item)]
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): NoviceAwardGroupBinding {
        return NoviceAwardGroupBinding.inflate(LayoutInflater.from(context), parent, false)
    }

}
