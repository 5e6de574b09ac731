package app.reward.task

import app.task.AdRecord

interface TaskManager {
    fun finishTask(success: Boolean, isCompeted: Boolean = true, serverTaskParams: AdRecord? = null)
    fun startTask(taskPosition: String, serverTaskParams: AdRecord? = null)
    fun isTaskReady(): Boolean
    fun getRatio(): Float
}
