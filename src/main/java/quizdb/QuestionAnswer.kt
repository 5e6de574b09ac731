package quizdb

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One quiz question of a pass: the question, its right answer and a wrong one. */
@Entity(tableName = "question_answer")
data class QuestionAnswer(
    @PrimaryKey val id: Int,
    @ColumnInfo(name = "question") val question: String,
    @ColumnInfo(name = "answer_correct") val answerCorrect: String,
    @ColumnInfo(name = "answer_incorrect") val answerIncorrect: String,
)
