package com.mob.ui.brivelin

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.room.Room
import app.brivelin.TaskCallback
import app.database.prefill.BriveLinDayTask
import com.b.w.mob.ui.brivelin.db.BriveLinDayTaskDatabase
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
        // The day-task database as the app builds it, from the asset; its given DAO's SQL is hidden (no table ""),
        // so the test reads the 3-day plan's first day itself.
        val db = Room.databaseBuilder(host.get(), BriveLinDayTaskDatabase::class.java, "novice-test")
            .createFromAsset("novice_award.db").build()
        val (login, video) = db.openHelper.readableDatabase
            .query("SELECT * FROM novice_award_day_task WHERE day_mode=? AND day=? ORDER BY task_type", arrayOf<Any>(3, 1)).use {
                generateSequence { if (it.moveToNext()) it else null }.map { c ->
                    BriveLinDayTask(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3) != 0, c.getInt(4), c.getString(5),
                        c.getInt(6), c.getInt(7), c.getInt(8) != 0, c.getInt(9))
                }.toList()
            }
        db.close()
        // Signed in (type 1) and every ad of the day watched and claimed (type 2).
        login.taskProgressCurrent = login.taskProgressTotal
        video.taskProgressCurrent = video.taskProgressTotal
        video.taskReceive = true
        val claimed = mutableListOf<BriveLinDayTask>()
        val callback = object : TaskCallback {
            override fun onTaskSelected(task: BriveLinDayTask) {
                claimed += task
            }

            override fun onTaskOverdue(task: BriveLinDayTask, overdue: Boolean) = throw AssertionError("not a done task")
        }
        val groups = BriveLinGroupAdapter(host.get(), 1, callback)
        groups.updateItems(listOf(login, video).groupBy { it.day }.entries.toList(), true)
        val group = groups.onCreateViewHolder(FrameLayout(host.get()), 0)
        groups.onBindViewHolder(group, 0)
        assertEquals("Day 1", group.binding.title.text.toString())

        val tasks = group.binding.recyclerView.adapter as BriveLinTaskAdapter
        val row = tasks.onCreateViewHolder(FrameLayout(host.get()), 0)
        tasks.onBindViewHolder(row, 0)
        assertEquals("1/1", row.binding.progressText.text.toString())
        row.binding.actionButton.performClick()
        assertSame(login, claimed.single())

        tasks.onBindViewHolder(row, 1)
        assertEquals(View.VISIBLE, row.binding.checkIcon.visibility)
        assertEquals(View.GONE, row.binding.actionButton.visibility)

        // the list refreshed with the claim: the group's rows show the new data
        groups.updateItems(listOf(login.copy(taskReceive = true), video).groupBy { it.day }.entries.toList(), true)
        groups.onBindViewHolder(group, 0)
        tasks.onBindViewHolder(row, 0)
        assertEquals(View.VISIBLE, row.binding.checkIcon.visibility)
        host.pause().stop().destroy()
    }
}
