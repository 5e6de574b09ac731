/*
 * Room data access for the withdraw_item_2 table. It offers one observable query over all rows, a
 * one-shot lookup by flag, and suspend insert, update and delete; the three extensions below all
 * return the same getAllItems Flow.
 */
package app.wallet

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface WithdrawDao {

    @Query("SELECT * FROM withdraw_item_2")
    fun getAllItems(): Flow<List<WithdrawItem>>

    /**
     * Not a suspend or Flow query, so it runs on the caller's thread; rows whose flag is NULL
     * never match.
     */
    @Query("SELECT * FROM withdraw_item_2 WHERE flag=:flag")
    fun getItemsByFlag(flag: String): List<WithdrawItem>

    @Insert
    suspend fun insertItem(withdrawItem: WithdrawItem)

    @Update
    suspend fun updateItem(withdrawItem: WithdrawItem)

    @Delete
    suspend fun deleteItem(withdrawItem: WithdrawItem)

}

/** The observing form the wallet pages call. */
fun WithdrawDao.observeAll(): Flow<List<WithdrawItem>> = getAllItems()

fun WithdrawDao.itemsFlow(): Flow<List<WithdrawItem>> = getAllItems()

fun WithdrawDao.flowOfAll(): Flow<List<WithdrawItem>> = getAllItems()
