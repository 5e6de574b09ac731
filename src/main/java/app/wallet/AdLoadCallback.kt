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

class AdLoadCallback(private val activity:WalletActivity):AdLoadListener{
    override fun onAdLoaded(adFlyweight:AdDisplay){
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
    override fun onAdFailed(){
        EventReporter.logLoad(Strings.decode("",""))
        activity.hideLoading()
        ToastUtil.show("","",ToastStyle.DEFAULT)
    }
}
