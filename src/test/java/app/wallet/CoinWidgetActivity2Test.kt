package app.wallet

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoinWidgetActivity2Test {

    @Test
    fun theWalletPageShowsTheBalanceThenStopsAtTheHiddenTierDatabaseName() {
        WalletManager.amountFlow.value = 5000
        val page = Robolectric.buildActivity(CoinWidgetActivity2::class.java)
        assertThrows(IllegalArgumentException::class.java) { page.setup() }
        assertEquals("5000.0", page.get().viewBinding.coinText.text.toString())
    }
}
