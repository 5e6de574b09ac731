package app.wallet

import app.ads2.AdLoadCallback as AdLoadListener
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.errors.ApiError
import app.events.EventReporter
import app.text.StringDecoder as Strings
import app.widget.ToastType as ToastStyle
import app.info.ToastUtil
import app.brivelin.EventLogger
import app.info.AdEvents

class AdLoadCallback private constructor(private val host: Any, private val coinState: CoinState?) : AdLoadListener {
    constructor(activity: WalletActivity) : this(host = activity, coinState = null)
    constructor(withdrawActivity: WithdrawActivity, coinState: CoinState) : this(host = withdrawActivity, coinState = coinState)

    private val activity get() = host as WalletActivity

    override fun onAdLoaded(adFlyweight: AdDisplay) =
        if (host is WithdrawActivity) onAdLoaded(host, coinState!!, adFlyweight) else onWalletAdLoaded(adFlyweight)

    override fun onAdFailed() = if (host is WithdrawActivity) onAdFailed(host) else onWalletAdFailed()

    private fun onWalletAdLoaded(adFlyweight:AdDisplay){
        EventReporter.logLoad(Strings.decode("",""))
        adFlyweight.show(activity,activity.binding.layout,object: AdShowListener {
            override fun onAdShown(){}
            override fun onAdClosed(){}
            override fun onAdShowError(adError:ApiError){
                activity.hideLoading()
                ToastUtil.show("","",ToastStyle.DEFAULT)
            }
            override fun onAdReported(uuid:String,slotId:Int,platformId:Int,adId:String,price:Long,adActivityTime:Long,requestId:String){
                NullCheckHelper.checkNotNullArgs("","",uuid,"","",adId,"","",requestId)
                EventReporter.logShow(Strings.decode("",""))
                // Withdraw the current item while any remain
                if(activity.adapter.index<activity.adapter.items.size){
                    WalletManager.submitWithdraw(activity.adapter.items[activity.adapter.index],WithdrawResultCallback(activity))
                }else{
                    EventReporter.logClose(Strings.decode("",""))
                    activity.hideLoading()
                    ToastUtil.show("","",ToastStyle.DEFAULT)
                }
            }
        })
    }
    private fun onWalletAdFailed(){
        EventReporter.logLoad(Strings.decode("",""))
        activity.hideLoading()
        ToastUtil.show("","",ToastStyle.DEFAULT)
    }
    private fun onAdLoaded(withdrawActivity: WithdrawActivity, coinState: CoinState, adFlyweight: AdDisplay) {
        val parentViewGroup = withdrawActivity.getViewBinding().layout
        adFlyweight.show2(withdrawActivity, parentViewGroup, WithdrawAdRewardListener(withdrawActivity, coinState))
    }

    private fun onAdFailed(withdrawActivity: WithdrawActivity) {
        withdrawActivity.dismissInputDialog()
        EventLogger.log("", "", AdEvents.AdNoCompleted)
    }
}
