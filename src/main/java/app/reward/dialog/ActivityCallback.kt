package app.reward.dialog

import app.reward.task.TaskManager

/** Turns a coin amount into what the reward dialogs show: the amount over the task manager's ratio. */
object ActivityCallback {

    fun scale(manager: TaskManager, amount: Int): Float = amount / manager.getRatio()

    fun progressFor(manager: TaskManager, amount: Float): Float = amount / manager.getRatio()
}
