package app.wallet

import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WalletTierAdaptersTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun pickingATierSelectsItAndHandsItOnWithItsAmount() {
        val picked = mutableListOf<WithdrawItem>()
        val adapter = WalletV2Adapter2(context) { picked += it }
        val tiers = listOf(
            WithdrawItem(1, 30, 30, "novice", 1, 5, true, false, false, false),
            WithdrawItem(2, 5000, 5000, "big", 2, 50, false, true, false, false),
        )
        adapter.setItems(tiers)
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 1)
        assertEquals("50", holder.binding.valueText.text.toString())

        holder.binding.container.performClick()

        assertEquals(listOf(tiers[1]), picked)
        assertEquals(1, adapter.selectedPosition)
    }

    @Test
    fun aLaterTierWaitsUntilTheEarlierOnesAreWithdrawn() {
        val picked = mutableListOf<CoinState?>()
        val adapter = WalletWithdrawAdapter(context) { picked += it }
        val first = CoinState(3000, 1, WithdrawCondition("a", 0, 0, 0, 0, true))
        val second = CoinState(10000, 1, WithdrawCondition("b", 0, 0, 0, 0, true))
        adapter.setItems(listOf(first, second))
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)

        adapter.onBindViewHolder(holder, 1)
        holder.binding.actionButton.performClick()
        assertEquals(emptyList<CoinState?>(), picked)

        adapter.onBindViewHolder(holder, 0)
        holder.binding.actionButton.performClick()
        assertEquals(listOf<CoinState?>(first), picked)

        assertEquals(second, adapter.consumeWithdrawItem("a"))
        assertEquals(0, first.remain)
        assertNull(adapter.consumeWithdrawItem("b"))
    }
}
