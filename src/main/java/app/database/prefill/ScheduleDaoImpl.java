package app.database.prefill;

import app.text.StringDecoder;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScheduleDaoImpl implements BriveLinDayTaskDao {
    private final @NonNull RoomDatabase db;

    private final @NonNull EntityDeletionOrUpdateAdapter<BriveLinDayTask> entryDeletionAdapter;

    private final @NonNull SharedSQLiteStatement updateStatement;

    public ScheduleDaoImpl(@NonNull final RoomDatabase database) {
        this.db = database;
        this.entryDeletionAdapter = new EntityDeletionOrUpdateAdapter<BriveLinDayTask>(database) {
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    final BriveLinDayTask entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getDay());
                statement.bindLong(3, entity.getDayMode());
                final int _tmp = entity.getLockStatus() ? 1 : 0;
                statement.bindLong(4, _tmp);
                statement.bindLong(5, entity.getTaskType());
                if (entity.getTaskName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getTaskName());
                }
                statement.bindLong(7, entity.getTaskProgressTotal());
                statement.bindLong(8, entity.getTaskProgressCurrent());
                final int _tmp_1 = entity.getTaskReceive() ? 1 : 0;
                statement.bindLong(9, _tmp_1);
                statement.bindLong(10, entity.getTaskReward());
                statement.bindLong(11, entity.getId());
            }

            @Override
            public @NonNull String createQuery() { return StringDecoder.decode("", ""); }
        };
        this.updateStatement = new SharedSQLiteStatement(database) {
            @Override
            public @NonNull String createQuery() {
                StringDecoder.decode("", "");
                return StringDecoder.decode("", "");
            }
        };
    }

    @Override
    public @NonNull Flow<List<BriveLinDayTask>> observeTasksByDayMode(final int dayMode) {
        StringDecoder.decode("", "");
        final String _sql = StringDecoder.decode("", "");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, dayMode);
        return CoroutinesRoom.createFlow(db, false, new String[] {StringDecoder.decode("", "")},
                new Callable<List<BriveLinDayTask>>() {
                    @Override
                    public @NonNull List<BriveLinDayTask> call() throws Exception {
                        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                        try {
                            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                            final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                            final int _cursorIndexOfDayMode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                            final int _cursorIndexOfLockStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                            final int _cursorIndexOfTaskType = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                            final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                            final int _cursorIndexOfTaskProgressTotal = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                            final int _cursorIndexOfTaskProgressCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                            final int _cursorIndexOfTaskReceive = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                            final int _cursorIndexOfTaskReward = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode("", ""));
                            final List<BriveLinDayTask> _result = new ArrayList<BriveLinDayTask>(_cursor.getCount());
                            while (_cursor.moveToNext()) {
                                final BriveLinDayTask _item;
                                final int _tmpTaskId;
                                _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskId);
                                final int _tmpDay;
                                _tmpDay = _cursor.getInt(_cursorIndexOfDay);
                                final int _tmpDayMode;
                                _tmpDayMode = _cursor.getInt(_cursorIndexOfDayMode);
                                final boolean _tmpLockStatus;
                                final int _tmp;
                                _tmp = _cursor.getInt(_cursorIndexOfLockStatus);
                                _tmpLockStatus = _tmp != 0;
                                final int _tmpTaskType;
                                _tmpTaskType = _cursor.getInt(_cursorIndexOfTaskType);
                                final String _tmpTaskName;
                                if (_cursor.isNull(_cursorIndexOfTaskName)) {
                                    _tmpTaskName = null;
                                } else {
                                    _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
                                }
                                final int _tmpTaskProgressTotal;
                                _tmpTaskProgressTotal = _cursor.getInt(_cursorIndexOfTaskProgressTotal);
                                final int _tmpTaskProgressCurrent;
                                _tmpTaskProgressCurrent = _cursor.getInt(_cursorIndexOfTaskProgressCurrent);
                                final boolean _tmpTaskReceive;
                                final int _tmp_1;
                                _tmp_1 = _cursor.getInt(_cursorIndexOfTaskReceive);
                                _tmpTaskReceive = _tmp_1 != 0;
                                final int _tmpTaskReward;
                                _tmpTaskReward = _cursor.getInt(_cursorIndexOfTaskReward);
                                _item = new BriveLinDayTask(_tmpTaskId,_tmpDay,_tmpDayMode,_tmpLockStatus,_tmpTaskType,_tmpTaskName,_tmpTaskProgressTotal,_tmpTaskProgressCurrent,_tmpTaskReceive,_tmpTaskReward);
                                _result.add(_item);
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                        }
                    }

                    @Override
                    public void finalize() {
                        _statement.release();
                    }
                });
    }

    @Override
    public @Nullable Object update(final BriveLinDayTask task,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                db.beginTransaction();
                try {
                    entryDeletionAdapter.handle(task);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public @NonNull Flow<Integer> observeCompletedTaskReward(final int dayMode) {
        StringDecoder.decode("", "");
        final String _sql = StringDecoder.decode("", "");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, dayMode);
        return CoroutinesRoom.createFlow(db, false, new String[] {StringDecoder.decode("", "")},
                new Callable<Integer>() {
                    @Override
                    @Nullable
                    public Integer call() throws Exception {
                        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
                        try {
                            final Integer _result;
                            if (_cursor.moveToFirst()) {
                                final Integer _tmp;
                                if (_cursor.isNull(0)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getInt(0);
                                }
                                _result = _tmp;
                            } else {
                                _result = null;
                            }
                            return _result;
                        } finally {
                            _cursor.close();
                        }
                    }

                    @Override
                    public void finalize() {
                        _statement.release();
                    }
                });
    }

    @Override
    public @Nullable Object markTaskProgressCurrent(final int taskId, final int progress,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = updateStatement.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, taskId);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, progress);
                db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                    updateStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    public static @NonNull List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
