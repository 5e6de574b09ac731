/*
 * Room database over group message rows; its generated implementation supplies the MessageDao used
 * for queries.
 */
package com.b.w.mobile.ui.gchat.simple.db

import app.chat.GroupMessageEntity

import app.chat.db.MessageDao

import annotations.Accessor

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Changing the entity requires raising version, or Room fails when opening an existing database
 * file.
 */
@Database(
    entities = [GroupMessageEntity::class],
    version = 1,
    exportSchema = false
)
abstract class MessageDatabase : RoomDatabase() {

    /**
     * Provides access to messages in the DB.
     */
    @Accessor
    abstract fun messageDao(): MessageDao
}
