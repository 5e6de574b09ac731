package quizdb

import androidx.room.Dao
import androidx.room.Query

@Dao
interface QuestionAnswerDao {
    @Query("SELECT * FROM question_answer WHERE id=:pass")
    fun questionsForPass(pass: Int): List<QuestionAnswer>
}
