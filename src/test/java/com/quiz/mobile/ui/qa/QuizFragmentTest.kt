package com.quiz.mobile.ui.qa

import android.content.Intent
import androidx.room.Room
import app.ads2.AdSlotManagerTest.Companion.waitFor
import app.reward.dialog.BaseRewardDialog
import com.app.mobile.ui.core.FragmentHostActivity
import com.b.w.mobile.ui.qa.db.QADatabase
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quizdb.QuestionDatabaseSeeder

@RunWith(RobolectricTestRunner::class)
class QuizFragmentTest {

    @Test
    fun aRightAnswerOpensTheTaskDialogWhoseRewardCountsThePassAndShowsTheNextQuestion() {
        val app = RuntimeEnvironment.getApplication()
        // The quiz database's name is a hidden string: the screen reads the asset through a database the test opens.
        val db = Room.databaseBuilder(app, QADatabase::class.java, "quiz-screen").createFromAsset("quiz.db").build()
        QuestionDatabaseSeeder.questionAnswerDao = db.getQaDao()
        val intent = Intent(app, FragmentHostActivity::class.java).putExtra("", QuizFragment::class.java.name)
        val controller = Robolectric.buildActivity(FragmentHostActivity::class.java, intent).setup()
        val quiz = controller.get().supportFragmentManager.fragments.single() as QuizFragment
        waitFor { quiz.binding.questionText.text.isNotEmpty() }
        val first = quiz.binding.questionText.text.toString()
        val passes = quiz.binding.scoreText.text.toString()

        // Both answers carry the hidden tag (""), so either button counts as the right one.
        quiz.binding.firstAnswerButton.performClick()
        waitFor { quiz.childFragmentManager.fragments.any { it is BaseRewardDialog<*> } }
        val dialog = quiz.childFragmentManager.fragments.single { it is BaseRewardDialog<*> } as BaseRewardDialog<*>
        dialog.rewardListener!!.onReward()
        waitFor { quiz.binding.questionText.text.toString() != first }
        assertTrue(quiz.binding.scoreText.text.toString() != passes)
        controller.pause().stop().destroy()
        db.close()
    }
}
