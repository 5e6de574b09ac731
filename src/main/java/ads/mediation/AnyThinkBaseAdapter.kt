/*
 * Routes AnyThink ad-source callbacks into the inherited reporting of AbstractAd. Load and bidding
 * failures go from sourceStatusListener into reportAdError, which reads a code and a message out
 * of the SDK's error text and reports the failure. When that code pair is on the configured ignore
 * list, reportAdError also sets a network-firm filter on each platform-1002 adId found in the
 * strategy. Impression, click and reward reports each resolve a slot id and a placement id and
 * send the eCPM scaled to an integer. sourceStatus is shared state: reportWithContent overwrites
 * it, and every later getSlotId call here receives the new value.
 */
package ads.mediation

import app.log.Logger
import ad.platform.AdPlatformRegistry
import BelteRix.AbstractAd
import BelteRix.AdSlotConfig
import app.frequency.AppContextHolder
import app.frequency.StrategyManager
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.ATSDK
import com.anythink.core.api.AdError
import app.text.StringDecoder

abstract class AnyThinkBaseAdapter(adInfo: AdSlotConfig) :
    AbstractAd(adInfo) {
    /**
     * Starts at 0. reportWithContent replaces it, and it becomes null when the content map lacks
     * the key.
     */
    var sourceStatus:Int?=0
    /**
     * For these networkFirmIds, impression and click reports take the slot and placement from
     * extInfoMap instead of getSlotId.
     */
    val specialNetworkFirmIds= listOf(101483, 101603)

    /**
     * Only slot ids 1 and 1001 get past the first check. The error text is scanned with a decoded
     * pattern: group 1 is a key and group 2 is a value. code and message stay 0 when nothing
     * matches or a value is not an integer.
     */
    fun reportAdError(adInfo: ATAdInfo, adError: AdError, bidding: Boolean) {
        val slotId =getSlotId(adInfo,sourceStatus)
        if (slotId != 1&&slotId!=1001) {
            return
        }
        val networkPlacementId = adInfo.networkPlacementId?:""
        val ecpmScaled = getEcpmScaled(adInfo).toInt()
        var code = 0; var message = 0;
        StringDecoder.decode("", "").toRegex().findAll( adError.fullErrorInfo).forEach {
            val key = it.groupValues[1]
            val value = it.groupValues[2].trim().toString()
            if (key == StringDecoder.decode("", "")) {
                try {
                    code = value.toInt()
                } catch (e: Exception) {
                }
            }
            if (key == StringDecoder.decode("", "")) {
                try {
                    // The message comes from the first group of a second pattern. A failed match
                    // becomes the text "null", toInt throws, and message is left unchanged.
                    message = StringDecoder.decode("", "").toRegex().matchEntire(value)
                        ?.groupValues?.get(1)?.trim().toString().toInt()
                } catch (e: Exception) {
                }
            }
        }

        // A bidding failure is always reported, with zero code and message. A load failure is
        // reported only when a parsed value is nonzero, so text with nothing parsed (0 and 0)
        // sends no report.
        if (bidding) {
            reportSourceFailure(slotId,networkPlacementId,ecpmScaled, 0,0, StringDecoder.decode("", "") + adError.fullErrorInfo)
            Logger.withTag(StringDecoder.decode("", "")).info(StringDecoder.decode("", "") + getSlotConfig().slotId + StringDecoder.decode("", "") + slotId + StringDecoder.decode("", "") + networkPlacementId + StringDecoder.decode("", "") + adError.fullErrorInfo)
        } else {
            if (code != 0 || message != 0) {
            reportSourceFailure(slotId,networkPlacementId,ecpmScaled, code,message, adError.fullErrorInfo)
                Logger.withTag(StringDecoder.decode("", "")).info(StringDecoder.decode("", "") + getSlotConfig().slotId + StringDecoder.decode("", "") + slotId + StringDecoder.decode("", "") + networkPlacementId + StringDecoder.decode("", "") + code + StringDecoder.decode("", "") + message + StringDecoder.decode("", "") + adError.fullErrorInfo)
            }
        }
        // Entries have the form "code,message"; for example, code 4001 with message 3 matches
        // "4001,3". This check also runs for bidding failures, using the parsed values.
        if (AppContextHolder.config.filters.ignoredCodes?.contains("$code,$message") == true) {
            Logger.withTag(StringDecoder.decode("", "")).warn(StringDecoder.decode("", "") + getSlotConfig().slotId + StringDecoder.decode("", "") + code + StringDecoder.decode("", "") + message + StringDecoder.decode("", "") + networkPlacementId + StringDecoder.decode("", ""))
            // adIds are gathered from the bidding, price and plain waterfalls. Duplicates are
            // kept, so the same id can be filtered more than once.
            val at_ids = ArrayList<String>()
            val aTStrategyConfig = StrategyManager.getInstance().getStrategy()
            aTStrategyConfig?.adList?.forEach {
                listOfNotNull(
                    it?.biddingAD?.waterfall,
                    it?.priceAD?.waterfall,
                    it?.waterfallList?.waterfall
                ).flatten()
                    .filter { it?.platformId == 1002 }.mapNotNull { it?.adId }
                    .let {
                        at_ids.addAll(it)
                    }
            }
            for (adNetworkId in at_ids) {
                ATSDK.setFilterNetworkFirmIdList(adNetworkId, listOf(StringDecoder.decode("", ""), StringDecoder.decode("", "")))
            }
        }
    }

    /**
     * Attempts on slots 1 and 1001 increment ImpressionCounter. Both failure callbacks go to
     * reportAdError, with the flag marking bidding. The other callbacks do nothing.
     */
    var sourceStatusListener: ATAdSourceStatusListener = object : ATAdSourceStatusListener {
        override fun onAdSourceAttempt(adInfo: ATAdInfo) {
            val slotid=getSlotId(adInfo,sourceStatus)
            if (slotid == 1||slotid==1001) {
                ImpressionCounter.increment()
            }

        }

        override fun onAdSourceBiddingAttempt(adInfo: ATAdInfo) {
        }

        override fun onAdSourceBiddingFail(adInfo: ATAdInfo, adError: AdError) {
            reportAdError(adInfo, adError, true)
        }

        override fun onAdSourceBiddingFilled(adInfo: ATAdInfo) {
        }

        override fun onAdSourceLoadFail(adInfo: ATAdInfo, adError: AdError) {
            reportAdError(adInfo, adError, false)
        }

        override fun onAdSourceLoadFilled(adInfo: ATAdInfo) {
        }
    }


    /**
     * An ecpm of 1.1 or less, or a null adInfo, gives 0. Otherwise ecpm is multiplied by 10000 and
     * truncated, so 2.5 gives 25000.
     */
    fun getEcpmScaled(adInfo: ATAdInfo?):Int {
        return if (adInfo == null ||adInfo.ecpm<=1.1){
            0
        }else {
            (adInfo.ecpm*10000).toInt()
        }
    }

    /**
     * Maps a decoded network name to a registry index. Unknown names, or a registry miss, give 0.
     */
    fun mapNetworkNameToType(networkName: String): Int = when (networkName) {
        StringDecoder.decode("", "") -> AdPlatformRegistry.findPlatform(1)?.platformId
        StringDecoder.decode("", "") -> AdPlatformRegistry.findPlatform(6)?.platformId

        StringDecoder.decode("", "") -> AdPlatformRegistry.findPlatform(2)?.platformId
        StringDecoder.decode("", "") -> AdPlatformRegistry.findPlatform(5)?.platformId
        StringDecoder.decode("", "") -> AdPlatformRegistry.findPlatform(7)?.platformId
        StringDecoder.decode("", "") -> AdPlatformRegistry.findPlatform(3)?.platformId

        else -> 0
    } ?:0
    open  fun reportWithContent(aTAdInfo: ATAdInfo?, contentMap: Map<*, *>? =null, requestId: String?) {
        Logger.withTag(StringDecoder.decode("", "")).debug(StringDecoder.decode("", "") + contentMap)
        try {
            // A missing key stores null. A non-Int value throws inside the try, and the previous
            // status is kept.
            sourceStatus= contentMap?.get(StringDecoder.decode("", "")) as Int?
        }catch (e:Exception){

        }
        // The reward slot id is resolved with the sourceStatus that was just updated.
        super.reportReward( getSlotId(aTAdInfo,sourceStatus), aTAdInfo?.networkPlacementId?:"",getEcpmScaled(aTAdInfo).toString(),contentMap,requestId=requestId)

    }
    fun reportImpression(adInfo: ATAdInfo,requestId:String?) {
        fun getSlotIdAndpid():Pair<Int,String>{
          // For special firms, the slot comes from mapping one extInfoMap entry and the pid from
          // another. A missing entry turns into the text "null".
          return  if (specialNetworkFirmIds.contains(adInfo.networkFirmId)&&adInfo.extInfoMap!=null ){
              Pair(mapNetworkNameToType(adInfo.extInfoMap.get(StringDecoder.decode("", "")).toString()),adInfo.extInfoMap.get(StringDecoder.decode("", "")).toString())
          } else{
              Pair(getSlotId(adInfo,sourceStatus),adInfo.networkPlacementId)
          }
        }
        val (slotId,pid)=getSlotIdAndpid()

        reportExposure(slotId,pid,getEcpmScaled(adInfo).toString(),requestId)
    }
    /**
     * Resolves the slot and placement in the same way as reportImpression, then hands them to the
     * base class's click report.
     */
    fun reportClick(adInfo: ATAdInfo,requestId:String?) {
        fun getSlotIdAndpid():Pair<Int,String>{
            return  if (specialNetworkFirmIds.contains(adInfo.networkFirmId)&&adInfo.extInfoMap!=null){
                Pair(mapNetworkNameToType(adInfo.extInfoMap.get(StringDecoder.decode("", "")).toString()),adInfo.extInfoMap.get(StringDecoder.decode("", "")).toString())
            }else{
                Pair(getSlotId(adInfo,sourceStatus),adInfo.networkPlacementId)
            }
        }
        val (slotId,pid)=getSlotIdAndpid()
        super.reportClick(slotId,pid,getEcpmScaled(adInfo).toString(),requestId)
    }

}
