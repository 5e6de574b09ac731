/*
 * Binds one row per task for a single day, choosing the action button's icon and enabled state
 * from how the task's day compares with the current day, its progress and whether it was claimed.
 * Taps on the button go through the companion's handleClick, which sends the task to the shared
 * callback either as a claim or as an overdue report. Rows also hide their divider and connecting
 * lines at the ends of the list, comparing each task with the first and last list items.
 */
package com.mob.ui.brivelin

import DrariZo.BaseListAdapter
import app.brivelin.TaskCallback
import app.text.StringDecoder as StringCodec
import databinding.NoviceAwardTaskBinding
import app.info.setGone as gone
import app.info.setVisible as visible
import app.database.prefill.BriveLinDayTask

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.app.mobile.ui.core.R as CoreR

class BriveLinTaskAdapter(
    context: Context,
    @JvmField val currentDay: Int,
    @JvmField val briveLinDayTaskOption: TaskCallback
) : BaseListAdapter<BriveLinDayTask, NoviceAwardTaskBinding>(context) {

    companion object {
        // A finished, unclaimed task is claimed; any other tap is reported with whether the task is an unfinished past one
        private fun handleClick(item: BriveLinDayTask, adapter: BriveLinTaskAdapter, it: View) {
            val taskProgressCurrent = item.taskProgressCurrent
            val taskProgressTotal = item.taskProgressTotal
            if (taskProgressCurrent == taskProgressTotal && !item.taskReceive) {
                adapter.briveLinDayTaskOption.onTaskSelected(item)
            } else {
                // The flag is true only for an unfinished task from an earlier day: with
                // currentDay 3, a task on day 2 at 1 of 2 gives true, while the same task on day 3
                // gives false.
                adapter.briveLinDayTaskOption.onTaskOverdue(item, item.day < adapter.currentDay && taskProgressCurrent != taskProgressTotal)
            }
        }
    }

    override fun bindItem(binding: NoviceAwardTaskBinding, item: BriveLinDayTask) {
        binding.taskName.text = item.taskName

        // Integer percentage for the bar: 1 of 3 gives 33, 3 of 4 gives 75.
        binding.progressBar.progress = item.taskProgressCurrent * 100 / item.taskProgressTotal

        binding.progressText.text = context.getString(R.string.task_progress, item.taskProgressCurrent, item.taskProgressTotal)

        if (item.taskProgressCurrent == item.taskProgressTotal) {
            binding.progressText.setTextColor(Color.WHITE)
        } else {
            binding.progressText.setTextColor(Color.parseColor(StringCodec.decode("", "")))
        }

        binding.rewardText.text = context.getString(R.string.task_reward, item.taskReward)

        binding.divider.visibility = if (items.last() == item) View.GONE else View.VISIBLE

        val lp = binding.taskName.layoutParams as ConstraintLayout.LayoutParams
        // The first task gets its own top margin; the dimension in pixels is truncated to an int.
        lp.topMargin = context.resources.getDimension(if (items.first() == item) CoreR.dimen.first_item_top_margin else CoreR.dimen.item_top_margin).toInt()

        // Future days are locked and disabled; on the current or an earlier day a finished,
        // claimed task swaps the button for the check icon, a finished unclaimed one shows the
        // claim icon, and an unfinished one shows the current-day icon today or the default icon
        // on earlier days.
        if (item.day > currentDay) {
            binding.actionButton.isEnabled = false
            binding.actionButton.visible()
            binding.checkIcon.gone()
            binding.actionButton.setImageResource(R.drawable.ic_day_locked)
        } else if (item.day == currentDay) {
            if (item.taskProgressCurrent == item.taskProgressTotal) {
                if (item.taskReceive) {
                    binding.actionButton.isEnabled = false
                    binding.actionButton.gone()
                    binding.checkIcon.visible()
                } else {
                    binding.actionButton.isEnabled = true
                    binding.actionButton.visible()
                    binding.checkIcon.gone()
                    binding.actionButton.setImageResource(R.drawable.ic_day_claim)
                }
            } else {
                binding.actionButton.isEnabled = true
                binding.actionButton.visible()
                binding.checkIcon.gone()
                binding.actionButton.setImageResource(R.drawable.ic_day_current)
            }
        } else {
            if (item.taskProgressCurrent == item.taskProgressTotal) {
                if (item.taskReceive) {
                    binding.actionButton.isEnabled = false
                    binding.actionButton.gone()
                    binding.checkIcon.visible()
                } else {
                    binding.actionButton.isEnabled = true
                    binding.actionButton.visible()
                    binding.checkIcon.gone()
                    binding.actionButton.setImageResource(R.drawable.ic_day_claim)
                }
            } else {
                binding.actionButton.isEnabled = true
                binding.actionButton.visible()
                binding.checkIcon.gone()
                binding.actionButton.setImageResource(R.drawable.ic_day_default)
            }
        }

        // A disabled button gets no clicks, so only tasks left enabled above reach handleClick.
        binding.actionButton.setOnClickListener {
            handleClick(item, this, it)
        }

        if (item.taskProgressCurrent == item.taskProgressTotal) {
            binding.statusIcon.setImageResource(R.drawable.ic_status_done)
        } else {
            binding.statusIcon.setImageResource(R.drawable.ic_status_pending)
        }

        // Both lines are reset to visible before hiding, since a row's views may be reused for
        // another task and carry them hidden from it; a one-item list hides both.
        binding.topLine.visible()
        binding.bottomLine.visible()
        if (items.first() == item) {
            binding.topLine.gone()
        }

        if (items.last() == item) {
            binding.bottomLine.gone()
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): NoviceAwardTaskBinding {
        return NoviceAwardTaskBinding.inflate(LayoutInflater.from(context), parent, false)
    }

}
