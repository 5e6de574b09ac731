/*
 * Declares a Room database at schema version 1, with no exported schema, storing WithdrawItem
 * entities through one DAO.
 */
package com.b.w.mobile.ui.core.wallet

import androidx.room.Database
import androidx.room.RoomDatabase
import app.wallet.WithdrawItem
import app.wallet.WithdrawDao as WithdrawItemDao

@Database(
    entities = [WithdrawItem::class],
    version = 1,
    exportSchema = false
)
abstract class WithdrawItemDatabase : RoomDatabase() {

    /**
     * Room generates this accessor's implementation.
     */
    abstract fun daoWithdraw(): WithdrawItemDao
}
