/*
 * Keeps the current VIP record in a lazily created state flow that starts from stored protobuf
 * bytes, and answers VIP queries from that flow. The record changes either through a signed server
 * request or through a local grant. Each of these paths writes the record bytes to preferences
 * before it sets the flow value.
 */
package app.account

import androidx.core.app.proto.Response
import androidx.core.app.proto.UserVipInfo
import androidx.lifecycle.ProcessLifecycleOwner
import app.api.signed.CommonParamsFactory
import app.api.signed.RequestSigner
import app.info.addDays
import app.info.addHours
import app.session.TimeTracker
import app.text.StringDecoder
import DrariZo.LifecycleScopes
import app.flow.ResponseTypes
import app.flow.buildResponseFlow
import app.prefs.PrefsHolder
import app.log.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

object VipManager {
    @JvmField
    val VIP_INFO_KEY = StringDecoder.decode("", "")
    @JvmField
    val LAST_FETCH_KEY = StringDecoder.decode("", "")
    const val USER_TYPE_NONE = 4
    const val VIP_TYPE_WEEKLY = 2
    const val VIP_TYPE_MONTHLY = 3
    const val VIP_TYPE_DAILY = 1
    /**
     * This is five minutes in milliseconds (300000); a fetched record is stored only when the
     * saved timestamp is older than this.
     */
    const val REFRESH_INTERVAL_MS = 5 * 60 * 1000

    @JvmField
    val stateFlowLazy = lazy {
        MutableStateFlow<UserVipInfo.UserVipInfoResp?>(
            if (PrefsHolder.get().contains(StringDecoder.decode("", "")))
                UserVipInfo.UserVipInfoResp.parseFrom(
                    PrefsHolder.get().getBytes(StringDecoder.decode("", ""), byteArrayOf())
                )
            else null
        )
    }

    @JvmStatic
    fun isVip(): Boolean {
        val state = getStateFlow().value
        // The expiry is held in seconds, so it is compared with the elapsed time divided by 1000;
        // user types 0 and 4 never count as VIP.
        return state != null && state.userType != 0
                && state.userType != 4
                && state.expireTime > TimeTracker.getElapsedTime() / 1000
    }

    fun getExpireTime(): Long {
        val state = getStateFlow().value
        return state?.expireTime ?: 0L
    }

    fun getUserType(): Int {
        val state = getStateFlow().value
        // A missing record reports USER_TYPE_NONE, the same non-VIP value that isVip rejects.
        return state?.userType ?: 4
    }

    fun getStateFlow(): MutableStateFlow<UserVipInfo.UserVipInfoResp?> {
        return stateFlowLazy.value
    }

    fun fetchVipInfo(onUpdated: (UserVipInfo.UserVipInfoResp) -> Unit = {}) {
        val lifecycleOwner = ProcessLifecycleOwner.get()
        val scope = LifecycleScopes.lifecycleScope("", "", lifecycleOwner, lifecycleOwner)
        scope.launch {
            val req = UserVipInfo.UserVipInfoReq.newBuilder()
                .setCommon(CommonParamsFactory.buildParams()).build()
            val endpoint = StringDecoder.decode("", "")
            val dataFlow = RequestSigner.sendRequestFromClient(endpoint, req)
            val responseType = ResponseTypes.of(Response.CommonResponse::class.java)
            buildResponseFlow("", "", responseType, dataFlow, responseType)
                .catch { }.collect { resp ->
                    val info = UserVipInfo.UserVipInfoResp.parseFrom(resp.data.value)
                    val lastFetch = PrefsHolder.get().getLong(StringDecoder.decode("", ""), 0L)
                    // Example: with a saved timestamp 200000 ms old, the response is only logged
                    // and passed to onUpdated; at 400000 ms it is also saved and published.
                    if (System.currentTimeMillis() - lastFetch > REFRESH_INTERVAL_MS) {
                        Logger.log(StringDecoder.decode("", "") + info)
                        PrefsHolder.get().putBytes(StringDecoder.decode("", ""), resp.data.value.toByteArray())
                        getStateFlow().value = info
                    }
                    Logger.log(StringDecoder.decode("", "") + info)
                    onUpdated(info)
                }
        }
    }

    fun grantVip(vipType: Int): Long {
        // Here the expiry is in milliseconds and is divided by 1000 when stored; any type other
        // than 1, 2 or 3 gets 0.
        val expireTime = when (vipType) {
            VIP_TYPE_DAILY -> System.currentTimeMillis().addHours(24)
            VIP_TYPE_WEEKLY -> System.currentTimeMillis().addDays(1)
            VIP_TYPE_MONTHLY -> System.currentTimeMillis().addDays(10)
            else -> 0L
        }
        val info = UserVipInfo.UserVipInfoResp.newBuilder().setUserType(vipType).setExpireTime(expireTime / 1000).build()
        PrefsHolder.get().putBytes(VIP_INFO_KEY, info.toByteArray())
        PrefsHolder.get().putLong(LAST_FETCH_KEY, System.currentTimeMillis())
        getStateFlow().value = info
        // The caller receives milliseconds, while the stored record holds seconds.
        return expireTime
    }
}
