/*
 * A single shared task manager that passes each task start and finish to two delegates: a lazily
 * built TaskRewardManager first, then an EventTracker. Only the reward manager answers readiness.
 * Start, finish and claim counters and a zero time are kept in PrefsHolder preferences, and each
 * counter reads as 0 until first written. Many members are aliases that return this object or its
 * ratio, with JVM names set so that Java callers see distinct methods.
 */
package app.reward.task

import LorvaTro.TaskRewardManager
import app.prefs.PrefsHolder
import app.task.AdRecord
import app.task.EventTracker
import app.text.StringDecoder
import app.wallet.CheckInDialogFragment
import androidx.fragment.app.FragmentActivity

object TaskManagerImpl : TaskManager{
    val INSTANCE: TaskManagerImpl get() = this


    /**
     * The JVM name keeps this getter from clashing with getInstance() below.
     */
    @get:JvmName("instanceValue")
    val instance: TaskManagerImpl get() = this

    fun getInstance(): TaskManagerImpl = this

    fun getTaskManager(): TaskManagerImpl = this

    fun getRateInfo(): TaskManagerImpl = this

    /**
     * This getter is renamed because the override below already takes the default getRatio name.
     */
    val ratio: Float
        @JvmName("ratioValue") get() = getRatio()

    fun config(): TaskManagerImpl = this

    fun ratio(): Float = getRatio()

    /** Opens the 7-day check-in task. */
    fun showDialog(activity: FragmentActivity) =
        CheckInDialogFragment().show(activity.supportFragmentManager, StringDecoder.decode("", ""))

    /**
     * Built on first access; the JVM name keeps its getter apart from getTaskManager().
     */
    @get:JvmName("taskManagerValue")
    val taskManager by lazy { TaskRewardManager() }

    /** The coin exchange settings: the ratio of the task reward manager. */
    val exchangeConfig: TaskRewardManager get() = taskManager

    private val coinStore by lazy { EventTracker() }

    // Preference keys for the task counters and the stored zero time
    private val startCountKey = StringDecoder.decode("", "")

    private val finishCountKey = StringDecoder.decode("", "")

    private val claimCountKey = StringDecoder.decode("", "")

    private val zeroTimeKey = StringDecoder.decode("", "")

    val startCount get() = PrefsHolder.get().getInt(startCountKey, 0)

    val finishCount get() = PrefsHolder.get().getInt(finishCountKey, 0)

    /**
     * Reads the stored value, which defaults to 0, and writes it back plus one, so the first call
     * stores 1.
     */
    fun incrementFinishCount() {
        val key = finishCountKey
        PrefsHolder.get().putInt(key, PrefsHolder.get().getInt(key, 0) + 1)
    }

    val claimCount get() = PrefsHolder.get().getInt(claimCountKey, 0)

    fun incrementClaimCount() {
        val key = claimCountKey
        PrefsHolder.get().putInt(key, PrefsHolder.get().getInt(key, 0) + 1)
    }

    fun incrementStartCount() {
        val key = startCountKey
        PrefsHolder.get().putInt(key, PrefsHolder.get().getInt(key, 0) + 1)
    }

    var zeroTime: Long
        set(value) = PrefsHolder.get().putLong(zeroTimeKey, value)
        get() = PrefsHolder.get().getLong(zeroTimeKey, 0)

    /** The stored zero time (start of the day after the ad prompt was last shown). */
    fun getLastTime(): Long = zeroTime

    /**
     * Renamed so that it does not collide with the generated setter of zeroTime.
     */
    @JvmName("setZeroTimeTo") fun setZeroTime(value: Long) { zeroTime = value }

    /**
     * The reward manager sees the result before the tracker does.
     */
    override fun finishTask(success: Boolean, isCompeted: Boolean, serverTaskParams: AdRecord?) {
        taskManager.finishTask(success, isCompeted, serverTaskParams)
        coinStore.finishTask(success, isCompeted, serverTaskParams)
    }

    /**
     * An ad error is passed on to both delegates as a start of the same task position.
     */
    fun advertError(taskPosition: String, serverTaskParams: AdRecord?) = startTask(taskPosition, serverTaskParams)

    override fun startTask(taskPosition: String, serverTaskParams: AdRecord?) {
        taskManager.startTask(taskPosition, serverTaskParams)
        coinStore.startTask(taskPosition, serverTaskParams)
    }

    override fun isTaskReady(): Boolean {
        return taskManager.isTaskReady()
    }

    /**
     * Fixed at 1, so toDisplayAmount returns its input unchanged: 250 stays 250.
     */
    override fun getRatio(): Float {
        return 1.0f
    }

    /** A coin amount as the dialogs show it. */
    fun toDisplayAmount(amount: Float): Float = amount * getRatio()

    val localTaskManager1: TaskManager
        @JvmName("getLocalTaskManager1") get() = taskManager

    /**
     * The tracker, exposed through the TaskManager interface that its type implements.
     */
    val localTaskStore: TaskManager get() = coinStore
}
