package quizdb;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Written for this build: Room's generated implementation of QuestionAnswerDao (Room 2.5.0 codegen shape). */
public final class QuestionAnswerDao_Impl implements QuestionAnswerDao {
    private final RoomDatabase __db;

    public QuestionAnswerDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<QuestionAnswer> questionsForPass(final int pass) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM question_answer WHERE id=?", 1);
        _statement.bindLong(1, pass);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
            final int _cursorIndexOfAnswerCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_correct");
            final int _cursorIndexOfAnswerIncorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_incorrect");
            final List<QuestionAnswer> _result = new ArrayList<QuestionAnswer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new QuestionAnswer(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfQuestion),
                        _cursor.getString(_cursorIndexOfAnswerCorrect), _cursor.getString(_cursorIndexOfAnswerIncorrect)));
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
