package app.qa

import androidx.room.Room
import com.b.w.mobile.ui.qa.db.QADatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quizdb.QuestionDatabaseSeeder

@RunWith(RobolectricTestRunner::class)
class QaViewModelTest {

    @Test
    fun aPassedQuestionRaisesThePassCountAndLoadsTheNextPassesQuestion() {
        val app = RuntimeEnvironment.getApplication()
        val db = Room.databaseBuilder(app, QADatabase::class.java, "quiz-test").createFromAsset("quiz.db").build()
        QuestionDatabaseSeeder.questionAnswerDao = db.getQaDao()
        val viewModel = QaViewModel(app)
        viewModel.updateConfig(PassTimes(5))
        viewModel.loadResults()
        runBlocking {
            assertEquals(1, withTimeout(5_000) { viewModel.resultFlow.first { it != null } }!!.id)
            viewModel.incrementPassCount()
            assertEquals("水的化学式是?", withTimeout(5_000) { viewModel.resultFlow.first { it?.id == 2 } }!!.question)
        }
        assertEquals(2, viewModel.passCountFlow.value)
        assertEquals(2, QaViewModel(app).passCount)
        db.close()
    }
}
