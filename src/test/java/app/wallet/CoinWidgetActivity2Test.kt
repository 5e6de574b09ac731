package app.wallet

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoinWidgetActivity2Test {

    @Test
    fun theWalletPageShowsTheBalance() {
        WalletManager.disableFeatureTwo()
        WalletManager.amountFlow.value = 5000
        val page = Robolectric.buildActivity(CoinWidgetActivity2::class.java).setup().get()
        assertEquals("5000.0", page.viewBinding.coinText.text.toString())
    }
}
