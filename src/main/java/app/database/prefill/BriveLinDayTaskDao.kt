/*
 * Reads and writes day-task rows. Queries return Flows that Room re-emits whenever the table
 * changes, and suspend calls modify rows.
 */
package app.database.prefill

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface BriveLinDayTaskDao {

    @Query("SELECT * FROM novice_award_day_task WHERE day_mode=:dayMode")
    fun observeTasksByDayMode(dayMode: Int): Flow<List<BriveLinDayTask>>

    /**
     * Matches the row by its primary key id, so the task passed in must already exist in the
     * table.
     */
    @Update
    suspend fun update(task: BriveLinDayTask)

    /**
     * SUM gives NULL when no row matches, hence Int?. Received rewards of 10 and 20 give 30, and
     * none gives null.
     */
    @Query("SELECT SUM(task_reward) AS completedTaskReward FROM novice_award_day_task WHERE day_mode=:dayMode AND task_receive=1")
    fun observeCompletedTaskReward(dayMode: Int): Flow<Int?>

    // Sets the current progress of all type-1 tasks up to the given day to 1.
    @Query("UPDATE novice_award_day_task SET task_progress_current=1 WHERE day_mode=:dayMode AND day<=:day AND task_type=1")
    suspend fun markTaskProgressCurrent(dayMode: Int, day: Int)

}
