/*
 * Keeps the state of a crossword level screen in state flows: the play config, two move counters,
 * a block of ten level cells, a word pair for the current level and some suggested words. The move
 * counters are saved under keys built from the start of the current hour, so each hour starts with
 * fresh counts. applyConfig loads the counters, resetState rebuilds cells and words on the IO
 * dispatcher, and nextPage and previousPage only change and save state.
 */
package app.crossword

import DrariZo.ResourceViewModel
import android.app.Application
import androidx.lifecycle.viewModelScope
import app.dao.PrefilledDbSource
import app.info.startOfHour
import app.prefs.PrefsHolder
import app.session.TimeTracker
import app.text.StringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class CrosswordViewModel(application: Application) : ResourceViewModel(application) {

    val config = MutableStateFlow<PlayTimes?>(null)

    val prevPages = MutableStateFlow(0)
    val nextPages = MutableStateFlow(0)

    val topEntry = MutableStateFlow<Pair<String, String>?>(null)
    val suggestions = MutableStateFlow<List<String>?>(null)

    val pageCells = MutableStateFlow<List<LevelRecord>?>(null)

    val prevLimit = 10
    val nextLimit = 10

    private val prevKeyPrefix = StringDecoder.decode("", "")
    private val nextKeyPrefix = StringDecoder.decode("", "")
    private val currentPageKey = StringDecoder.decode("", "")
    private val pageKeyPrefix = StringDecoder.decode("", "")

    /**
     * Read once when the view model is created, defaulting to level 1; only nextPage changes and
     * saves it.
     */
    var currentPage: Int = PrefsHolder.get()
        .getInt(currentPageKey, 1)
        private set

    val animDuration = 300

    val shuffleRange = 2500

    fun applyConfig(crosswordConfig: PlayTimes) {
        config.value = crosswordConfig
        prevPages.value = PrefsHolder.get()
            .getInt(startOfHour(TimeTracker.elapsedTime).toString() + prevKeyPrefix, prevLimit)
        nextPages.value = PrefsHolder.get()
            .getInt(startOfHour(TimeTracker.elapsedTime).toString() + nextKeyPrefix, nextLimit)
    }

    fun resetState() {
        viewModelScope.launch(Dispatchers.IO) {
            // Round the current level up to a multiple of 10: the last level of its block.
            val blockBase =
                (currentPage / 10 + if (currentPage % 10 == 0) 0 else 1) * 10
            // For level 23 the base is 30 and the cells are levels 21 to 30; level 20 gives 11 to
            // 20 with 20 as CURRENT. With no config the reward divisor is 5, so levels 25 and 30
            // carry a reward.
            pageCells.value = (blockBase - 9..blockBase).map { level ->
                LevelRecord(
                    level = level,
                    levelStatus = when {
                        level > currentPage -> CellState.UNANSWERED
                        level == currentPage -> CellState.CURRENT
                        else -> CellState.ANSWERED
                    },
                    reward = level % (config.value?.passTimes ?: 5) == 0
                )
            }
            val entries = PrefilledDbSource.instance.idiomDao.findIdiomById(currentPage)
            // When no idiom row exists for the level, topEntry keeps its previous value.
            if (entries.isNotEmpty()) {
                topEntry.value = Pair(
                    entries[0].firstWord,
                    entries[0].secondWord
                )
            }
            // Takes four distinct ids from 1 to shuffleRange and keeps only those with a word row,
            // so the list can hold fewer than four words.
            suggestions.value = (1..shuffleRange).shuffled().take(4).mapNotNull { idx ->
                PrefilledDbSource.instance.wordDao.findWordById(idx).let {
                    if (it.isNotEmpty()) it[0] else null
                }
            }
        }
    }

    fun nextPage() {
        currentPage += 1
        // Moving forward uses up one prevPages move, then saves that count under this hour's key
        // along with the new level.
        prevPages.value -= 1
        PrefsHolder.get().putInt(startOfHour(TimeTracker.elapsedTime).toString() + prevKeyPrefix, prevPages.value)
        PrefsHolder.get().putInt(currentPageKey, currentPage)
    }

    fun previousPage() {
        // Going back uses up one nextPages move, sets prevPages to 10 and saves both, while
        // currentPage stays as it is.
        nextPages.value -= 1
        prevPages.value = 10
        PrefsHolder.get().putInt(startOfHour(TimeTracker.elapsedTime).toString() + prevKeyPrefix, prevPages.value)
        PrefsHolder.get().putInt(startOfHour(TimeTracker.elapsedTime).toString() + nextKeyPrefix, nextPages.value)
    }
}
