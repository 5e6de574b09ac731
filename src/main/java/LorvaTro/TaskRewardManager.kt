package LorvaTro

import app.service.EventBus
import app.service.ServiceLocator
import app.reward.FirstTaskManager
import app.reward.task.TaskManager
import app.prefs.PrefsHolder as PreferenceStore
import app.task.AdRecord
import app.text.StringDecoder
import app.wallet.WalletManager

/**
 * Implements TaskManager on top of RemoteTaskRewardPolicy. startTask and finishTask each add a
 * policy reward to the WalletManager amount flow and post it on the EventBus, keyed by the
 * payload's class name. Two preference entries hold state. One is a flag that finishTask clears
 * and isTaskReady reads; the other is a completed-task counter that startTask reads and increments
 * before rolling.
 */
class TaskRewardManager : TaskManager {
    private val rewardKey = StringDecoder.decode("", "")
    private val countKey = StringDecoder.decode("", "")

    /**
     * Returns the same policy object that the methods below call directly.
     */
    fun getPolicy(): TaskRewardPolicy = RemoteTaskRewardPolicy

    /**
     * Renames the JVM getter so the property does not clash with getRatio().
     */
    @get:JvmName("ratioValue")
    val ratio: Float get() = getRatio()

    override fun getRatio(): Float {
        return RemoteTaskRewardPolicy.getRewardScale()
    }

    override fun isTaskReady(): Boolean {
        // The default is true, so this reports ready until finishTask has stored false.
        return PreferenceStore.get().getBoolean(rewardKey, true)
    }

    override fun finishTask(isFirst: Boolean, isCompeted: Boolean, serverTaskParams: AdRecord?) {
        FirstTaskManager.enabled = false
        // An uncompleted task credits 0 but still clears the flag and posts a zero-reward event.
        val reward = if (isCompeted) {
            RemoteTaskRewardPolicy.getStartReward(isFirst)
        } else {
            0
        }
        WalletManager.amountFlow.value += reward
        PreferenceStore.get().putBoolean(rewardKey, false)
        ServiceLocator.get(EventBus::class.java).postDelayed(TaskReward::class.java.name, TaskReward(reward), 0L)
    }

    override fun startTask(taskPosition: String, serverTaskParams: AdRecord?) {
        val completeTaskNum: Int = PreferenceStore.get().getInt(countKey, 0)
        // The count is stored before rolling, but the roll uses the old value, so the first call
        // rolls with 0.
        PreferenceStore.get().putInt(countKey, (completeTaskNum + 1))
        val reward = RemoteTaskRewardPolicy.rollReward(completeTaskNum)
        WalletManager.amountFlow.value += reward
        ServiceLocator.get(EventBus::class.java).postDelayed(TaskPositionReward::class.java.name, TaskPositionReward(taskPosition, reward), 0L)
    }
}
