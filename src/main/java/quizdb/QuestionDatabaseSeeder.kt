package quizdb

import android.content.Context
import androidx.room.Room
import app.asset.AssetReader
import NorneNo.ContextHolder
import app.text.StringDecoder
import com.b.w.mobile.ui.qa.db.QADatabase
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.concurrent.Callable

/** The quiz's question database, copied from its prefilled asset (the pattern of app.dao.PrefilledDbSource). */
object QuestionDatabaseSeeder : Callable<InputStream> {

    lateinit var questionAnswerDao: QuestionAnswerDao

    override fun call(): InputStream =
        ByteArrayInputStream(AssetReader.readAssetBytes(ContextHolder.getLazy().requireContext(), StringDecoder.decode("", "")))

    @JvmStatic
    fun initialize(context: Context) {
        if (!::questionAnswerDao.isInitialized) {
            questionAnswerDao = Room.databaseBuilder(context.applicationContext, QADatabase::class.java, StringDecoder.decode("", ""))
                .createFromInputStream(this).build().getQaDao()
        }
    }

    @JvmStatic
    fun getInstance(): QuestionAnswerDao = questionAnswerDao
}
