package app.brivelin

import app.database.prefill.BriveLinDayTask

interface TaskCallback {

    /**
     * 任务选择回调
     * @param task 任务
     */
    fun onTaskSelected(task: BriveLinDayTask)

    /**
     * 任务超时回调
     * @param task 任务
     */
    fun onTaskOverdue(task: BriveLinDayTask, overdue: Boolean)
}
