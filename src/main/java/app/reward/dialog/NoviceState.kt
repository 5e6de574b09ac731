package app.reward.dialog

/**
 * @property isNovice 是否新手任务
 */
class NoviceState(
    val isNovice: Boolean
)
