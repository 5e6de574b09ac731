package app.grid

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RewardViewModelTest {

    @Test
    fun spinsUnlockTheBoxesInTurnAndAnOpenedBoxStaysClaimed() {
        val viewModel = RewardViewModel(RuntimeEnvironment.getApplication())
        assertEquals(listOf(0, 0, 0, 0), viewModel.tiersFlow.value.map { it.status })
        viewModel.awardProgress()
        viewModel.awardProgress()
        assertEquals(listOf(1, 1, 0, 0), viewModel.tiersFlow.value.map { it.status })
        assertEquals(28, viewModel.timesFlow.value)

        viewModel.recordUnlock(1)
        assertEquals(listOf(2, 1, 0, 0), viewModel.tiersFlow.value.map { it.status })
    }
}
