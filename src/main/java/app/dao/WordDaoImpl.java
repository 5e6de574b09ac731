/*
 * Binds an id into one Room query and returns the first column of each result row as a String,
 * keeping SQL NULL values as null entries. The cursor and the query are released in a finally
 * block even if reading fails.
 */
package app.dao;

import app.text.StringDecoder;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WordDaoImpl implements WordDao {
    public final RoomDatabase db;

    public WordDaoImpl(RoomDatabase __db) {
        db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<String> findWordById(final int id) {
        StringDecoder.decrypt("", "");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(StringDecoder.decrypt("", ""), 1);
        query.bindLong(1, id);
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        ArrayList<String> list;
        try {
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Column 0 is read by position, so the value taken is whatever the query selects
                // first; a query with no rows yields an empty list.
                list.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return list;
    }
}
