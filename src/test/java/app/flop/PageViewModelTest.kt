package app.flop

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PageViewModelTest {

    @Test
    fun eachFlipUsesOneOfThePeriodsThirtyAndTheCountAndAutoModeAreKept() {
        val app = RuntimeEnvironment.getApplication()
        val viewModel = PageViewModel(app)
        assertEquals(30, viewModel.pageCount.value)
        repeat(3) { viewModel.decrementPage() }
        assertEquals(27, PageViewModel(app).pageCount.value)

        viewModel.setFlopped(false)
        assertFalse(PageViewModel(app).flopFlow.value)
    }
}
