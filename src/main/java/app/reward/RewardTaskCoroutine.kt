/*
 * Finishes the current task with false, then records TimeTracker's elapsed time in the wallet, in
 * that order.
 */
package app.reward

import app.reward.task.TaskManagerImpl
import app.session.TimeTracker
import app.wallet.WalletManager

/**
 * 奖励任务协程。执行任务管理和钱包更新。
 */
suspend fun rewardTaskCoroutine() {
    TaskManagerImpl.finishTask(false)
    WalletManager.instance.updateElapsedTime(TimeTracker.getElapsedTime())
}
