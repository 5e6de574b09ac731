/*
 * Implements the Room database for MessageDatabase by building an SQLite open helper whose
 * delegate creates, drops, opens and checks one table, plus the invalidation tracker, table
 * clearing and a lazily made DAO. Room calls createOpenHelper while starting up, and the
 * delegate's onOpen stores the opened database and starts invalidation tracking before it tells
 * the registered callbacks. The static helpers all return the same inherited callback list, so the
 * create, open and drop notices each walk that one list. The schema version given to the delegate
 * is 1, and there are no auto-migrations.
 */
package com.b.w.mobile.ui.gchat.simple.db;

import app.chat.db.MessageDao;
import chatdb.LoginCallback;

import app.text.StringDecoder;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MessageDatabase_Impl extends MessageDatabase {
    /**
     * Volatile so that the double-checked lazy setup in messageDao hands other threads a fully
     * built DAO.
     */
    public volatile MessageDao _messageDao;

    /**
     * Each of these static accessors returns the same inherited mCallbacks list; the separate
     * names only mark the point in the delegate where the list is checked, counted or read.
     */
    public static List callbacksToNotifyOnCreate(MessageDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List callbacksToNotifyOnOpen(MessageDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List callbacksToCheckOnDrop(MessageDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List callbacksToNotifyOnDrop(MessageDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List callbacksToCheckOnCreate(MessageDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List callbacksToCountOnCreate(MessageDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Stores the opened database as the inherited mDatabase and returns the same argument; onOpen
     * calls it before anything else touches the database.
     */
    public static SupportSQLiteDatabase setDatabase(MessageDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.mDatabase = database;
        return database;
    }

    public static void initInvalidationTracker(MessageDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.internalInitInvalidationTracker(database);
    }

    public static List callbacksToCheckOnOpen(MessageDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List callbacksToCountOnOpen(MessageDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List callbacksToCountOnDrop(MessageDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate carries schema version 1, and the two decoded strings after it are the
        // identity hashes Room compares with the ones stored in the database file.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Runs on first creation only, executing three decoded statements in this order.
                _db.execSQL(StringDecoder.decode("", ""));
                _db.execSQL(StringDecoder.decode("", ""));
                _db.execSQL(StringDecoder.decode("", ""));
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Runs one decoded statement, then gives each registered callback
                // onDestructiveMigration; the list size is read once before the loop.
                _db.execSQL(StringDecoder.decode("", ""));
                if (MessageDatabase_Impl.callbacksToCheckOnDrop(MessageDatabase_Impl.this) != null) {
                    int size = MessageDatabase_Impl.callbacksToCountOnDrop(MessageDatabase_Impl.this).size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) MessageDatabase_Impl.callbacksToNotifyOnDrop(MessageDatabase_Impl.this).get(i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase _db) {
                // The null check covers a database built with no callback list, in which case
                // nothing is notified.
                if (MessageDatabase_Impl.callbacksToCheckOnCreate(MessageDatabase_Impl.this) != null) {
                    int size = MessageDatabase_Impl.callbacksToCountOnCreate(MessageDatabase_Impl.this).size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) MessageDatabase_Impl.callbacksToNotifyOnCreate(MessageDatabase_Impl.this).get(i)).onCreate(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and tracking is started before callbacks run, so any
                // callback that queries through this instance finds it open and observed.
                MessageDatabase_Impl.setDatabase(MessageDatabase_Impl.this, _db);
                MessageDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (MessageDatabase_Impl.callbacksToCheckOnOpen(MessageDatabase_Impl.this) != null) {
                    int size = MessageDatabase_Impl.callbacksToCountOnOpen(MessageDatabase_Impl.this).size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) MessageDatabase_Impl.callbacksToNotifyOnOpen(MessageDatabase_Impl.this).get(i)).onOpen(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes the full-text sync triggers before a migration runs, so that the
                // migration does not fire them.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Capacity 7 matches the seven expected columns. In each Column the flags mean:
                // not null is false, primary-key position is 1 only for the first column and 0 for
                // the rest, there is no default, and 1 marks it as coming from the entity.
                HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<>(7);
                _columnsMessage.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 1, null, 1));
                _columnsMessage.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
                _columnsMessage.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
                _columnsMessage.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
                _columnsMessage.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
                _columnsMessage.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
                _columnsMessage.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, 1));
                // Empty sets mean the expected table has no foreign keys or indices, so a table on
                // disk that has either will not match.
                Set<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<>(0);
                Set<TableInfo.Index> _indicesMessage = new HashSet<>(0);
                TableInfo _infoMessage = new TableInfo(StringDecoder.decode("", ""), _columnsMessage, _foreignKeysMessage, _indicesMessage);
                TableInfo _existingMessage = TableInfo.read(_db, StringDecoder.decode("", ""));
                // Any difference between the expected and the on-disk TableInfo gives an invalid
                // result whose message joins the expected and found descriptions; Room treats this
                // as a failed open or migration.
                if (!_infoMessage.equals(_existingMessage)) {
                    return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("", "") + _infoMessage + StringDecoder.decode("", "") + _existingMessage);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, StringDecoder.decode("", ""), StringDecoder.decode("", ""))).build());
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // The empty maps mean there are no shadow tables and no views; the decoded name is the one
        // table whose changes are tracked.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), StringDecoder.decode("", ""));
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes below block.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction that the finally block always ends, even when the
            // statement throws.
            super.beginTransaction();
            _db.execSQL(StringDecoder.decode("", ""));
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a decoded query is run and closed, and a further
            // statement runs only if no outer transaction is still open.
            _db.query(StringDecoder.decode("", "")).close();
            if (!_db.inTransaction()) {
                _db.execSQL(StringDecoder.decode("", ""));
            }
        }
    }

    @Override // com.b.w.mobile.ui.gchat.simple.db.MessageDatabase
    public MessageDao messageDao() {
        MessageDao messageDao;
        // Fast path without the lock; the synchronized re-check makes sure only one DAO is ever
        // built for this instance.
        if (this._messageDao != null) {
            return this._messageDao;
        }
        synchronized (this) {
            if (this._messageDao == null) {
                // The DAO implementation is built with this database, which it uses for its
                // queries.
                this._messageDao = new LoginCallback(this);
            }
            messageDao = this._messageDao;
        }
        return messageDao;
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // The DAO is listed with an empty list, so it needs no type converters.
        _typeConvertersMap.put(MessageDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are required.
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // An empty list, matching the lack of specs above.
        return Arrays.asList(new Migration[0]);
    }
}
