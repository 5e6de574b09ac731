package chatdb;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chat.GroupMessageEntity;
import app.chat.db.MessageDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Written for this build: Room's generated implementation of MessageDao (Room 2.5.0 codegen shape). */
public final class LoginCallback implements MessageDao {
    private final RoomDatabase __db;

    private final SharedSQLiteStatement __preparedStmtOfUpdateTypeById;

    public LoginCallback(RoomDatabase __db) {
        this.__db = __db;
        this.__preparedStmtOfUpdateTypeById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE group_message SET type=6 WHERE _id=?";
            }
        };
    }

    @Override
    public List<GroupMessageEntity> selectUpToId(final int id) {
        return query("SELECT * FROM group_message WHERE _id<=?", id);
    }

    @Override
    public List<GroupMessageEntity> selectById(final int id) {
        return query("SELECT * FROM group_message WHERE _id=?", id);
    }

    @Override
    public void updateTypeById(final int id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTypeById.acquire();
        _stmt.bindLong(1, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateTypeById.release(_stmt);
        }
    }

    private List<GroupMessageEntity> query(final String sql, final int id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        _statement.bindLong(1, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfNext = CursorUtil.getColumnIndexOrThrow(_cursor, "next");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "npc_face");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "desc_text");
            final int _cursorIndexOfMessageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "desc_url");
            final List<GroupMessageEntity> _result = new ArrayList<GroupMessageEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new GroupMessageEntity(
                        _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId),
                        _cursor.isNull(_cursorIndexOfNext) ? null : _cursor.getInt(_cursorIndexOfNext),
                        _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getInt(_cursorIndexOfType),
                        _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName),
                        _cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar),
                        _cursor.isNull(_cursorIndexOfMessage) ? null : _cursor.getString(_cursorIndexOfMessage),
                        _cursor.isNull(_cursorIndexOfMessageUrl) ? null : _cursor.getString(_cursorIndexOfMessageUrl)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
