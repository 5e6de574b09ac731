/*
 * Declares a Room database at schema version 1 with the BriveLinDayTask table; Room generates the
 * implementation behind the single abstract DAO accessor.
 */
package com.b.w.mob.ui.brivelin.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.database.prefill.BriveLinDayTask
import app.database.prefill.BriveLinDayTaskDao

/**
 * Room database for novice award day tasks
 */
@Database(
    entities = [BriveLinDayTask::class],
    version = 1,
    exportSchema = false
)
abstract class BriveLinDayTaskDatabase : RoomDatabase() {

    abstract fun getBriveLinDayTaskDao(): BriveLinDayTaskDao
}
