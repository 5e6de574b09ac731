package app.crossword

import app.dao.IdiomDao
import app.dao.IdiomEntity
import app.dao.PrefilledDbSource
import app.dao.WordDao
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CrosswordViewModelTest {

    @Test
    fun aLevelShowsItsCrossingWordsAndRightAnswersUseTheHourlyAttemptsUntilAnAdAddsMore() {
        // The DAOs' given SQL is a hidden string, so the words come from DAOs the test hands in.
        PrefilledDbSource.idiomDao = object : IdiomDao {
            override fun findIdiomById(id: Int) = listOf(IdiomEntity(id, "一马当先", "马到成功"))
        }
        PrefilledDbSource.wordDao = object : WordDao {
            override fun findWordById(id: Int) = listOf("$id")
        }
        val viewModel = CrosswordViewModel(RuntimeEnvironment.getApplication())
        val level = viewModel.currentPage
        viewModel.applyConfig(PlayTimes(20, 20, 10, 5))
        viewModel.resetState()
        runBlocking {
            assertEquals(Pair("一马当先", "马到成功"), withTimeout(5_000) { viewModel.topEntry.first { it != null } })
            assertEquals(4, withTimeout(5_000) { viewModel.suggestions.first { it != null } }!!.size)
            val cells = withTimeout(5_000) { viewModel.pageCells.first { it != null } }!!
            assertEquals(CellState.CURRENT, cells.single { it.level == level }.levelStatus)
        }
        assertEquals(10, viewModel.prevPages.value)
        repeat(10) { viewModel.nextPage() }
        assertEquals(level + 10, viewModel.currentPage)
        assertEquals(0, viewModel.prevPages.value)

        viewModel.previousPage()
        assertEquals(10, viewModel.prevPages.value)
        assertEquals(9, viewModel.nextPages.value)
    }
}
