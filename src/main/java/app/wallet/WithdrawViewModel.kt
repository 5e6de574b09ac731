/*
 * Holds the wallet page state and runs the withdrawal flow. applyWalletConfig fills the tier list,
 * the shared gold balance, the login days and the ad view count. checkWithdraw tests one tier
 * against those values, and requestWithdraw sends the signed prepay request. All results go to the
 * listener's onWithdrawFailed, with a WithdrawErrorCode telling success from failure.
 */
package app.wallet

import android.app.Application
import androidx.core.app.proto.PrePay
import androidx.core.app.proto.Response
import androidx.lifecycle.viewModelScope
import app.account.AccountManager as AccountStore
import app.log.Logger
import app.api.signed.CommonParamsFactory
import app.api.signed.RequestSigner
import DrariZo.ResourceViewModel
import app.flow.buildResponseFlow
import app.flow.ResponseTypes.of as typeInfoOf
import app.info.AppContextHolder
import app.text.StringDecoder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class WithdrawViewModel(application: Application) : ResourceViewModel(application) {

    /**
     * Stays null until applyWalletConfig runs, and stays null afterwards if the config has no
     * list.
     */
    val items: MutableStateFlow<List<CoinState>?> = MutableStateFlow(null)


    val loginDays = MutableStateFlow(0)

    /**
     * Sends the tier's coin as both amount and gold amount, then reports SUCCESS or FAILED; with a
     * null listener the outcome is dropped.
     */
    fun requestWithdraw(walletItemData: CoinState, withdrawCallback: WithdrawFailureListener?) {
        // Throws if AppContextHolder has no context set yet.
        val context = AppContextHolder.appContext!!
        val info = context.getPackageManager().getPackageInfo(context.getPackageName(),0)
        //当前值需要的提现组装提现实体请求
        val req = PrePay.PrePayReq.newBuilder()
            .setCommon(CommonParamsFactory.buildParams())
            .setOpenid(AccountStore.userInfoFlow.value?.openid ?: "")
            .setWithdrawalType(1)
            .setFlag(walletItemData.additional?.flag)
            .setAmount(walletItemData.coin)
            .setGoldAmount(walletItemData.coin)
            .setTaskId(StringDecoder.decode("", ""))
            .setDesc(context.resources.getString(info.applicationInfo!!.labelRes) + StringDecoder.decode("", ""))
            .setPayMode(1)
            .build()

        viewModelScope.launch {
            val request = RequestSigner.sendRequest(StringDecoder.decode("", ""), req)
            val typeInfo = typeInfoOf(Response.CommonResponse::class.java)
            // Any error from the response flow becomes FAILED, so the listener hears back once per
            // emitted response or error.
            buildResponseFlow<Response.CommonResponse>("", "", typeInfo, request, typeInfo).catch {
                withdrawCallback?.onWithdrawFailed(WithdrawErrorCode.FAILED,walletItemData)
            }.collect{
                // Both 200 and 600076 count as success; every other code is FAILED.
                if (it.code == 200 || it.code == 600076) {
                    //提现成功
                    withdrawCallback?.onWithdrawFailed(WithdrawErrorCode.SUCCESS,walletItemData)
                }else
                    withdrawCallback?.onWithdrawFailed(WithdrawErrorCode.FAILED,walletItemData)
            }
        }

    }

    /**
     * Login days and ad view count come only from the first tier; a null or empty list stores 0
     * for both, and a null coin stores 0.
     */
    fun applyWalletConfig(walletConfigData: CoinUpdateInfo) {

        items.value = walletConfigData.list

        WalletManager.goldFlow.value = walletConfigData.coin ?: 0

        loginDays.value = walletConfigData.list?.getOrNull(0)?.additional?.loginDay ?: 0

        AdViewCountStore.setAdViewCount(walletConfigData.list?.getOrNull(0)?.additional?.viewCount ?: 0)
    }

    /**
     * Checks run in order and stop at the first unmet one; for example, a 100-coin tier with a
     * balance of 80 gives COIN_DISCONTENT whatever the other values are. A missing requirement
     * counts as 0 and always passes.
     */
    fun checkWithdraw(walletItemData: CoinState, withdrawCallback: WithdrawFailureListener?) {
        if(walletItemData.coin > WalletManager.goldFlow.value){
            //提现现金不足
            withdrawCallback?.onWithdrawFailed(WithdrawErrorCode.COIN_DISCONTENT,walletItemData)
            return
        }
        //检查观看广告是否满足
        if((walletItemData?.additional?.needViewCount?:0) > AdViewCountStore.getAdViewCount()) {
            withdrawCallback?.onWithdrawFailed(WithdrawErrorCode.VIEW_COUNT_DISCONTENT,walletItemData)
            return
        }

        Logger.log(StringDecoder.decode("", "") + walletItemData.additional?.needLoginDays + StringDecoder.decode("", "") + loginDays.value)
        //检查是否满足连续登录天数
        if((walletItemData?.additional?.needLoginDays?:0) > loginDays.value) {
            withdrawCallback?.onWithdrawFailed(WithdrawErrorCode.LOGIN_DAY_DISCONTENT,walletItemData)
            return
        }

        //可以提现

        withdrawCallback?.onWithdrawFailed(WithdrawErrorCode.START_WITHDRAW,walletItemData)
    }

    /** The coin count the tiers are checked against, as the page receives it. */
    fun updateDynAmount(coins: Int) {
        // Overwrites the balance applyWalletConfig set, so whichever of the two ran last decides
        // checkWithdraw's first test.
        WalletManager.goldFlow.value = coins
    }

}
