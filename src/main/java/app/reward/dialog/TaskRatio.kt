package app.reward.dialog

import app.reward.task.TaskManager

/** Coins as the wallet pages show them: the amount divided by the task manager's ratio. */
object TaskRatio {

    fun calculate(manager: TaskManager, value: Int): Float = value / manager.getRatio()

    fun calculateTarget(manager: TaskManager, value: Int): Float = calculate(manager, value)
}
