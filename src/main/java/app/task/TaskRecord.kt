/*
 * Pairs a status code with a task position string and an integer reward.
 */
package app.task

data class TaskRecord(
    val code: Int,
    val taskPosition: String,
    val taskReward: Int
)
