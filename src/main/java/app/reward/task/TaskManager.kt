package app.reward.task

import app.currency.CurrencyConfig
import app.currency.ext.convertAmount
import app.task.AdRecord

interface TaskManager {
    fun finishTask(success: Boolean, isCompeted: Boolean = true, serverTaskParams: AdRecord? = null)
    fun startTask(taskPosition: String, serverTaskParams: AdRecord? = null)
    fun isTaskReady(): Boolean
    fun getRatio(): Float

    companion object {
        /** What [balance] coins are worth in money: the base that a withdraw level's rate applies to. */
        fun calculateRatio(balance: Int): Float = CurrencyConfig.convertAmount(balance.toFloat())
    }
}
