package app.task

import app.events.EventReporter
import app.reward.task.TaskManager

/** Task manager that reports each task start and finish as an analytics event. */
class EventTracker : TaskManager {

    override fun finishTask(success: Boolean, isCompeted: Boolean, serverTaskParams: AdRecord?) {
        EventReporter.logEvent("task_finish", customParams = mapOf("success" to success, "completed" to isCompeted))
    }

    override fun startTask(taskPosition: String, serverTaskParams: AdRecord?) {
        EventReporter.logEvent("task_start", customParams = mapOf("position" to taskPosition))
    }

    override fun isTaskReady(): Boolean = true

    override fun getRatio(): Float = 1f
}
