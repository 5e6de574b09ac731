package com.b.w.mob.ui.brivelin.db;

import app.database.prefill.BriveLinDayTaskDao;
import app.database.prefill.ScheduleDaoImpl;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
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

/** Written for this build: Room's generated implementation of BriveLinDayTaskDatabase (Room 2.5.0 codegen shape). */
public final class BriveLinDayTaskDatabase_Impl extends BriveLinDayTaskDatabase {
  private volatile BriveLinDayTaskDao _briveLinDayTaskDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `novice_award_day_task` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `day` INTEGER NOT NULL, `day_mode` INTEGER NOT NULL, `lock_status` INTEGER NOT NULL, `task_type` INTEGER NOT NULL, `task_name` TEXT NOT NULL, `task_progress_total` INTEGER NOT NULL, `task_progress_current` INTEGER NOT NULL, `task_receive` INTEGER NOT NULL, `task_reward` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[] {"5314345e2759cc2f2024fc9eb30be18b"});
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `novice_award_day_task`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(10);
        _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("day_mode", new TableInfo.Column("day_mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("lock_status", new TableInfo.Column("lock_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("task_type", new TableInfo.Column("task_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("task_name", new TableInfo.Column("task_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("task_progress_total", new TableInfo.Column("task_progress_total", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("task_progress_current", new TableInfo.Column("task_progress_current", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("task_receive", new TableInfo.Column("task_receive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("task_reward", new TableInfo.Column("task_reward", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info = new TableInfo("novice_award_day_task", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, "novice_award_day_task");
        if (! _info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "novice_award_day_task(BriveLinDayTaskDatabase).\n Expected:\n" + _info + "\n Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5314345e2759cc2f2024fc9eb30be18b", "5314345e2759cc2f2024fc9eb30be18b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "novice_award_day_task");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `novice_award_day_task`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BriveLinDayTaskDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public BriveLinDayTaskDao getBriveLinDayTaskDao() {
    if (_briveLinDayTaskDao != null) {
      return _briveLinDayTaskDao;
    } else {
      synchronized(this) {
        if(_briveLinDayTaskDao == null) {
          _briveLinDayTaskDao = new ScheduleDaoImpl(this);
        }
        return _briveLinDayTaskDao;
      }
    }
  }
}
