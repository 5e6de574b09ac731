/*
 * Declares a Room database with a single QuestionAnswer table and exposes its DAO through
 * getQaDao.
 */
package com.b.w.mobile.ui.qa.db

import androidx.room.Database
import androidx.room.RoomDatabase
import quizdb.QuestionAnswer
import quizdb.QuestionAnswerDao

/**
 * With exportSchema false, Room writes no schema file for version 1.
 */
@Database(entities = [QuestionAnswer::class], version = 1, exportSchema = false)
abstract class QADatabase : RoomDatabase() {
    abstract fun getQaDao(): QuestionAnswerDao
}
