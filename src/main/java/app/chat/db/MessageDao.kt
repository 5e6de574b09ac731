/*
 * Room queries on group_message: rows up to an _id, a single _id, and setting one row's type to 6.
 */
package app.chat.db

import androidx.room.Dao
import androidx.room.Query
import app.chat.GroupMessageEntity

@Dao
interface MessageDao {

    @Query("SELECT * FROM group_message WHERE _id<=:id")
    fun selectUpToId(id: Int): List<GroupMessageEntity>

    @Query("SELECT * FROM group_message WHERE _id=:id")
    fun selectById(id: Int): List<GroupMessageEntity>

    @Query("UPDATE group_message SET type=6 WHERE _id=:id")
    fun updateTypeById(id: Int)

}
