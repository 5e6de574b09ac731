/*
 * Keeps spin-reward counters in StateFlows, each loaded from PrefsHolder at construction and
 * written back on every change. The keys for progress, times and remainder end with startOfHour()
 * of the tracker's elapsed time, so each new suffix starts again from the defaults 0, 30 and 5.
 * awardProgress raises progress and lowers times. recordUnlock marks one tier done. Both then
 * rebuild the four tiers through statusOf. consumeTimes refills times and lowers remainder, and
 * rewardMsg carries toast text.
 */
package app.grid

import android.app.Application
import DrariZo.ResourceViewModel
import app.info.startOfHour
import app.prefs.PrefsHolder
import app.session.CountdownTimes
import app.text.StringDecoder as Strings
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import com.app.mobile.ui.core.R

public class RewardViewModel(application: Application) : ResourceViewModel(application) {
    /**
     * consumeTimes refills timesFlow to this value. It is not the default of 30 used when nothing
     * is stored.
     */
    private val maxTimes = 5
    //-----持久化 ----
    private val freeKey      = Strings.decode("", "")
    private val awardKey     = Strings.decode("", "")
    private val increaseKey  = Strings.decode("", "")
    private val remainderKey = Strings.decode("", "")
    private val claimedKey   = Strings.decode("", "")

    /**
     * The value is read once, for the suffix current at construction. Later writes use whatever
     * suffix is current at that moment.
     */
    public val progressFlow: MutableStateFlow<Int> = MutableStateFlow(
        PrefsHolder.get().getInt(freeKey + CountdownTimes.TimeTracker.getElapsedTime().startOfHour(), 0)
    )
    public val timesFlow   : MutableStateFlow<Int> = MutableStateFlow(
        PrefsHolder.get().getInt(increaseKey + CountdownTimes.TimeTracker.getElapsedTime().startOfHour(), 30)
    )
    public val remainderFlow   : MutableStateFlow<Int> = MutableStateFlow(
        PrefsHolder.get().getInt(remainderKey + CountdownTimes.TimeTracker.getElapsedTime().startOfHour(), 5)
    )
    /**
     * This key has no hour suffix, so the flag keeps its value across hours and defaults to true.
     */
    public val claimedFlow   : MutableStateFlow<Boolean> = MutableStateFlow(PrefsHolder.get().getBoolean(claimedKey, true))
    /**
     * statusOf reads progressFlow, so this property must stay declared after it or initialization
     * reads an unset field.
     */
    public val tiersFlow: MutableStateFlow<List<RewardTier>> = MutableStateFlow(
        listOf(RewardTier(status = statusOf(1), needTimes = 1),
            RewardTier(status = statusOf(2), needTimes = 2),
            RewardTier(status = statusOf(3), needTimes = 3),
            RewardTier(status = statusOf(4), needTimes = 4),
            )
    )

    public fun awardProgress() {
        // The flow is updated before the write, so prefs store the new value. For example, 2
        // becomes 3.
        progressFlow.value += 1
        PrefsHolder.get().putInt(freeKey + CountdownTimes.TimeTracker.getElapsedTime().startOfHour(), progressFlow.value)
        // There is no floor check, so repeated calls can take times below zero.
        timesFlow.value -= 1
        PrefsHolder.get().putInt(increaseKey + CountdownTimes.TimeTracker.getElapsedTime().startOfHour(), timesFlow.value)
        //更新档位
        tiersFlow.value =  listOf(RewardTier(status = statusOf(1), needTimes = 1),
            RewardTier(status = statusOf(2), needTimes = 2),
            RewardTier(status = statusOf(3), needTimes = 3),
            RewardTier(status = statusOf(4), needTimes = 4),
            )
    }
    //重置次数并消耗一次剩余次数
    public fun consumeTimes() {
        // Times is refilled to maxTimes (5) whatever its current value is.
        timesFlow.value = maxTimes
        PrefsHolder.get().putInt(increaseKey + CountdownTimes.TimeTracker.getElapsedTime().startOfHour(), timesFlow.value)
        //更新次数
        remainderFlow.value = remainderFlow.value - 1
        PrefsHolder.get().putInt(remainderKey + CountdownTimes.TimeTracker.getElapsedTime().startOfHour(), remainderFlow.value)
    }
    //档位状态
    public fun statusOf(index: Int): Int {
        // With progress 2, index 2 gives 1 and index 3 gives 0.
        val base = if (progressFlow.value >= index) 1 else 0 // CLAIMABLE 或 LOCKED
        // This key format matches recordUnlock's, so recording needTime n affects statusOf(n) for
        // the same hour suffix.
        val key  = awardKey + CountdownTimes.TimeTracker.getElapsedTime().startOfHour() + "_" + index
        val done = PrefsHolder.get().getBoolean(key, false)
        // A recorded tier adds 1. With progress 3, tier 2 returns 2. With progress 0, a recorded
        // tier 1 returns 1.
        return if (done) base + 1 else base // +1 → CLAIMED
    }
    //领取记录
    public fun setClaimed(setClaimed: Boolean) {
        claimedFlow.value = setClaimed
        PrefsHolder.get().putBoolean(claimedKey, setClaimed)
    }
    public fun recordUnlock(needTime: Int) {
        // Only the current suffix's record is set. The tiers are then rebuilt so collectors see
        // the new status.
        val key = awardKey + CountdownTimes.TimeTracker.getElapsedTime().startOfHour() + "_" + needTime
        PrefsHolder.get().putBoolean(key, true)
        tiersFlow.value = listOf(RewardTier(status = statusOf(1), needTimes = 1),
            RewardTier(status = statusOf(2), needTimes = 2),
            RewardTier(status = statusOf(3), needTimes = 3),
            RewardTier(status = statusOf(4), needTimes = 4),)
    }
    /** Texts for the user (SpinWheelFragment shows them as toasts). */
    public val rewardMsg: MutableSharedFlow<String> = MutableSharedFlow(extraBufferCapacity = 1)

    /** The wheel stopped: the spin counts (one spin of the hour used, one step toward the boxes). */
    public fun onWheelStopped(): Unit = awardProgress()

    /** The spin's task reward came: the user is told it is claimed. */
    public fun claimReward() {
        // tryEmit never suspends. With no active collector, or with the one extra slot full, the
        // message is dropped.
        rewardMsg.tryEmit(getApplication<Application>().getString(R.string.spin_reward_claimed))
    }
    public fun warmUpValues() { listOf(2, 8, 7) }
}
