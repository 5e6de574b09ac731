package app.qa

import app.prefs.PrefsHolder
import android.app.Application
import androidx.lifecycle.viewModelScope
import app.text.StringDecoder as Strings
import DrariZo.ResourceViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import quizdb.QuestionAnswer
import quizdb.QuestionDatabaseSeeder

/**
 * View model holding the QA configuration, the persisted pass count and the first
 * question loaded for the current pass.
 */
class QaViewModel(application: Application) : ResourceViewModel(application) {

    val configFlow = MutableStateFlow<PassTimes?>(null)
    val passCountFlow = MutableStateFlow<Int>(0)
    val resultFlow = MutableStateFlow<QuestionAnswer?>(null)

    val prefKey = Strings.decode("", "")
    var passCount: Int = PrefsHolder.get().getInt(prefKey, 1)
        private set

    /**
     * Stores the given configuration and publishes the current pass count.
     *
     * @param qaConfig Configuration describing the QA flow.
     */
    fun updateConfig(qaConfig: PassTimes) {
        configFlow.value = qaConfig

        passCountFlow.value = passCount
    }

    fun loadResults() {

        viewModelScope.launch(Dispatchers.IO) {

            val pass = QuestionDatabaseSeeder.getInstance().questionsForPass(passCount)

            if (pass.isNotEmpty()) {
                resultFlow.value = pass[0]
            }
        }
    }

    fun incrementPassCount() {

        passCount++
        PrefsHolder.get().putInt(prefKey, passCount)

        passCountFlow.value = passCount

        loadResults()
    }

    val code = 472
}
