/*
 * Runs one parameterized Room query for an id and maps every result row to an IdiomEntity built
 * from one int column and two nullable text columns. The query text and column names come from
 * StringDecoder.decrypt.
 */
package app.dao;

import app.text.StringDecoder;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EntryDaoImpl implements IdiomDao {
    public final RoomDatabase db;

    public EntryDaoImpl(RoomDatabase __db) {
        db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<IdiomEntity> findIdiomById(final int id) {
        StringDecoder.decrypt("", "");
        // The query declares one argument, which is bound at index 1 below because SQLite argument
        // indexes start at 1.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(StringDecoder.decrypt("", ""), 1);
        query.bindLong(1, id);
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        ArrayList<IdiomEntity> list;
        try {
            // Column indexes are resolved once before the loop; getColumnIndexOrThrow throws
            // IllegalArgumentException if the result lacks a named column.
            int intColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decrypt("", ""));
            int firstTextColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decrypt("", ""));
            int secondTextColumn = CursorUtil.getColumnIndexOrThrow(cursor, StringDecoder.decrypt("", ""));
            // The list is sized to the row count; with no rows the method returns an empty list,
            // not null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int intValue = cursor.getInt(intColumn);
                String firstText = cursor.isNull(firstTextColumn) ? null : cursor.getString(firstTextColumn);
                String secondText = cursor.isNull(secondTextColumn) ? null : cursor.getString(secondTextColumn);
                list.add(new IdiomEntity(intValue, firstText, secondText));
            }
        } finally {
            cursor.close();
            // The cursor is closed and the query released even if reading fails; the list is
            // complete before this point, so nothing reads them afterwards.
            query.release();
        }
        return list;
    }
}
