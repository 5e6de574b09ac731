package com.mob.ui.brivelin

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.brivelin.TaskCallback
import app.database.prefill.BriveLinDayTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BriveLinGroupAdapterTest {

    @Test
    fun aDoneTaskOfThePlansDayIsClaimedFromItsRowAndAClaimedOneShowsItsCheck() {
        val host = Robolectric.buildActivity(Activity::class.java).setup()
        val claimed = mutableListOf<BriveLinDayTask>()
        val callback = object : TaskCallback {
            override fun onTaskSelected(task: BriveLinDayTask) {
                claimed += task
            }

            override fun onTaskOverdue(task: BriveLinDayTask, overdue: Boolean) = throw AssertionError("not a done task")
        }
        val done = BriveLinDayTask(1, 1, 3, false, 1, "login", 1, 1, false, 100)
        val received = BriveLinDayTask(2, 1, 3, false, 2, "ads", 3, 3, true, 200)
        val groups = BriveLinGroupAdapter(host.get(), 1, callback)
        groups.updateItems(listOf(done, received).groupBy { it.day }.entries.toList(), true)
        val group = groups.onCreateViewHolder(FrameLayout(host.get()), 0)
        groups.onBindViewHolder(group, 0)
        assertEquals("Day 1", group.binding.title.text.toString())

        val tasks = group.binding.recyclerView.adapter as BriveLinTaskAdapter
        val row = tasks.onCreateViewHolder(FrameLayout(host.get()), 0)
        tasks.onBindViewHolder(row, 0)
        assertEquals("1/1", row.binding.progressText.text.toString())
        row.binding.actionButton.performClick()
        assertSame(done, claimed.single())

        tasks.onBindViewHolder(row, 1)
        assertEquals(View.VISIBLE, row.binding.checkIcon.visibility)
        assertEquals(View.GONE, row.binding.actionButton.visibility)
        host.pause().stop().destroy()
    }
}
