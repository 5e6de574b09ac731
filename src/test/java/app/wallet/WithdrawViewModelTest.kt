package app.wallet

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WithdrawViewModelTest {

    @Test
    fun tierIsCheckedForCoinsThenAdViewsThenLoginDaysBeforeItStarts() {
        val model = WithdrawViewModel(RuntimeEnvironment.getApplication())
        val codes = mutableListOf<WithdrawErrorCode>()
        val listener = object : WithdrawFailureListener {
            override fun onWithdrawFailed(withdrawErrorCode: WithdrawErrorCode, walletItemData: CoinState) {
                codes += withdrawErrorCode
            }
        }
        val tier = CoinState(100, 0, WithdrawCondition(null, 0, 3, 0, 2, true))

        WalletManager.goldFlow.value = 99
        AdViewCountStore.setAdViewCount(3)
        model.loginDays.value = 2
        model.checkWithdraw(tier, listener)
        WalletManager.goldFlow.value = 100
        AdViewCountStore.setAdViewCount(2)
        model.checkWithdraw(tier, listener)
        AdViewCountStore.incrementAdViewCount()
        model.loginDays.value = 1
        model.checkWithdraw(tier, listener)
        model.loginDays.value = 2
        model.checkWithdraw(tier, listener)

        assertEquals(
            listOf(
                WithdrawErrorCode.COIN_DISCONTENT,
                WithdrawErrorCode.VIEW_COUNT_DISCONTENT,
                WithdrawErrorCode.LOGIN_DAY_DISCONTENT,
                WithdrawErrorCode.START_WITHDRAW
            ),
            codes
        )
    }
}
