package app.wallet;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/** The implementation Room's annotation processor writes for {@link WithdrawDao}. */
public final class WithdrawDao_Impl implements WithdrawDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WithdrawItem> __insertionAdapterOfWithdrawItem;

  private final EntityDeletionOrUpdateAdapter<WithdrawItem> __deletionAdapterOfWithdrawItem;

  private final EntityDeletionOrUpdateAdapter<WithdrawItem> __updateAdapterOfWithdrawItem;

  public WithdrawDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWithdrawItem = new EntityInsertionAdapter<WithdrawItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `withdraw_item_2` (`id`,`cash`,`cash_visible`,`flag`,`weight`,`need_view_count`,`novice`,`huge`,`mirage`,`fake_novice`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WithdrawItem value) {
        bindItem(stmt, value);
      }
    };
    this.__deletionAdapterOfWithdrawItem = new EntityDeletionOrUpdateAdapter<WithdrawItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `withdraw_item_2` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WithdrawItem value) {
        stmt.bindLong(1, value.itemId);
      }
    };
    this.__updateAdapterOfWithdrawItem = new EntityDeletionOrUpdateAdapter<WithdrawItem>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `withdraw_item_2` SET `id` = ?,`cash` = ?,`cash_visible` = ?,`flag` = ?,`weight` = ?,`need_view_count` = ?,`novice` = ?,`huge` = ?,`mirage` = ?,`fake_novice` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WithdrawItem value) {
        bindItem(stmt, value);
        stmt.bindLong(11, value.itemId);
      }
    };
  }

  private static void bindItem(SupportSQLiteStatement stmt, WithdrawItem value) {
    stmt.bindLong(1, value.itemId);
    stmt.bindLong(2, value.cash);
    stmt.bindLong(3, value.cashVisible);
    if (value.flag == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.flag);
    }
    stmt.bindLong(5, value.weight);
    stmt.bindLong(6, value.needViewCount);
    stmt.bindLong(7, value.novice ? 1 : 0);
    stmt.bindLong(8, value.huge ? 1 : 0);
    stmt.bindLong(9, value.mirage ? 1 : 0);
    stmt.bindLong(10, value.fakeNovice ? 1 : 0);
  }

  @Override
  public Object insertItem(final WithdrawItem withdrawItem, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __insertionAdapterOfWithdrawItem.insert(withdrawItem);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateItem(final WithdrawItem withdrawItem, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __updateAdapterOfWithdrawItem.handle(withdrawItem);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteItem(final WithdrawItem withdrawItem, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          __deletionAdapterOfWithdrawItem.handle(withdrawItem);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<WithdrawItem>> getAllItems() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM withdraw_item_2", 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"withdraw_item_2"}, new Callable<List<WithdrawItem>>() {
      @Override
      public List<WithdrawItem> call() {
        return readItems(DBUtil.query(__db, _statement, false, null));
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<WithdrawItem> getItemsByFlag(final String flag) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM withdraw_item_2 WHERE flag=?", 1);
    if (flag == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, flag);
    }
    __db.assertNotSuspendingTransaction();
    try {
      return readItems(DBUtil.query(__db, _statement, false, null));
    } finally {
      _statement.release();
    }
  }

  private static List<WithdrawItem> readItems(Cursor _cursor) {
    try {
      final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cash = CursorUtil.getColumnIndexOrThrow(_cursor, "cash");
      final int _cashVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "cash_visible");
      final int _flag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _weight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _needViewCount = CursorUtil.getColumnIndexOrThrow(_cursor, "need_view_count");
      final int _novice = CursorUtil.getColumnIndexOrThrow(_cursor, "novice");
      final int _huge = CursorUtil.getColumnIndexOrThrow(_cursor, "huge");
      final int _mirage = CursorUtil.getColumnIndexOrThrow(_cursor, "mirage");
      final int _fakeNovice = CursorUtil.getColumnIndexOrThrow(_cursor, "fake_novice");
      final List<WithdrawItem> _result = new ArrayList<WithdrawItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new WithdrawItem(_cursor.getInt(_id), _cursor.getInt(_cash), _cursor.getInt(_cashVisible),
            _cursor.isNull(_flag) ? null : _cursor.getString(_flag), _cursor.getInt(_weight),
            _cursor.getInt(_needViewCount), _cursor.getInt(_novice) != 0, _cursor.getInt(_huge) != 0,
            _cursor.getInt(_mirage) != 0, _cursor.getInt(_fakeNovice) != 0));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
