package app.account

import androidx.core.app.proto.El
import androidx.core.app.proto.GetMarketingRisk
import androidx.core.app.proto.GetUinfo
import androidx.core.app.proto.UserLogin

import app.ads2.AdSlotManager
import app.events.EventReporter
import app.info.startOfHour
import app.log.Logger
import app.api.signed.CommonParamsFactory
import app.prefs.PrefsHolder
import app.text.StringDecoder

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

object AccountManager {

    private val loggedInFlow = MutableStateFlow(
        PrefsHolder.get()
            .getBoolean(StringDecoder.decode("", ""), false)
    )
    private val ecpmLevelFlow = MutableStateFlow(
        PrefsHolder.get()
            .getInt(StringDecoder.decode("", ""), 0)
    )
    private val userInfoFlow = MutableStateFlow<GetUinfo.GetUserInfoResp?>(
        run {
            val bytes = PrefsHolder.get()
                .getBytes(StringDecoder.decode("", ""), null)

            bytes?.let { GetUinfo.GetUserInfoResp.parseFrom(it) }
        }
    )

    init {
        // Refresh the user info whenever the login flag turns true
        GlobalScope.launch {
            loggedInFlow.collect(LoginStateCollector)
        }
    }

    val isLoggedIn get() = loggedInFlow.value
    val ecpmLevel get() = ecpmLevelFlow.value
    val userInfo get() = userInfoFlow.value

    val loggedInFlowPublic get() = loggedInFlow
    val ecpmLevelFlowPublic get() = ecpmLevelFlow
    val userInfoFlowPublic get() = userInfoFlow
    val dailyCount get() = PrefsHolder.get()
        .getInt(dailyCountKey, 0)



    fun login(
        scope: CoroutineScope,
        platform: Int,
        code: String,
        loginCallback: LoginCallback? = null
    ) {
        val req = UserLogin.UserLoginReq.newBuilder()
            .setCommon(CommonParamsFactory.buildParams())
            .setPlatform(platform)
            .setCode(code)
            .build()

        scope.launch {
            LoginRequestJob(req, loginCallback)
        }
    }

    fun fetchUserInfo(
        scope: CoroutineScope,
        userInfoCallback: UserInfoCallback? = null
    ) {
        Logger.log(StringDecoder.decode("", ""))
        val req = GetUinfo.GetUserInfoReq.newBuilder()
            .setCommon(CommonParamsFactory.buildParams())
            .setOpenid(userInfo?.openid ?: "")
            .build()

        scope.launch {
            UserInfoFetcher(req, userInfoCallback)

        }
    }

    fun computeEcpmLevel(
        price: Int,
        local: Boolean = false,
        onResult: (Int) -> Unit
    ) {
        Logger.log(StringDecoder.decode("", "") + price)
        EventReporter.logImpression(StringDecoder.decode("", ""))

        if (local) {
            EventReporter.logImpression(StringDecoder.decode("", ""))

            // Bucket the price (scaled down by 10000) into levels 1..4
            val scaled = price / 10000
            val level = when {
                scaled < 300 -> 1
                scaled < 800 -> 2
                scaled < 1500 -> 3
                else -> 4
            }

            PrefsHolder.get()
                .putInt(ecpmLevelKey, level)

            ecpmLevelFlow.value = level
            Logger.log(StringDecoder.decode("", "") + level)

            AdSlotManager.getInstance().release()
            onResult(level)

        } else {
            val req = El.GetEcpmLevelReq.newBuilder()
                .setCommon(CommonParamsFactory.buildParams())
                .setOpenid(userInfo?.openid ?: "")
                .setPr(price)
                .build()

            GlobalScope.launch {
                EcpmLevelFetch(req, onResult)
            }
        }
    }

    fun fetchMarketingRisk() {


        if (userInfo?.openid != null) {

            val req = GetMarketingRisk.GetMarketingReq.newBuilder()
                .setCommon(CommonParamsFactory.buildParams())
                .setOpenid(userInfo?.openid!!)
                .build()

            GlobalScope.launch {
                MarketingFetch(req)
            }
        }
    }

    object LoginStateCollector : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            onLoginChanged(value)
        }

        private suspend fun onLoginChanged(value: Boolean) {
            Logger.log(StringDecoder.decode("", "") + value)
            if (value) {
                fetchUserInfo(GlobalScope)

            }
        }
    }

    fun reportEcpm(ecpm: Int) {
        if (!PrefsHolder.get()
                .getBoolean(ecpmReportedKey, false)
        ) {
            PrefsHolder.get()
                .putBoolean(ecpmReportedKey, true)
            PrefsHolder.get()
                .putInt(ecpmKey, ecpm)

            GlobalScope.launch(Dispatchers.IO) {
                ClientReporterHelper(ecpm)
            }
        }
    }

    fun incrementEcpmCount() {
        PrefsHolder.get()
            .putInt(ecpmCountKey, ecpmCount + 1)
    }

    fun clearPendingEcpm() {
        PrefsHolder.get()
            .remove(ecpmCacheKey)
    }

    val storedEcpm
        get() = PrefsHolder.get()
            .getInt(ecpmKey, 0)

    val ecpmCount
        get() = PrefsHolder.get()
            .getInt(ecpmCountKey, 0)

    fun updateDailyCount() {

        val today = startOfHour(System.currentTimeMillis())
        val last = lastActiveTime

        var dailyCount = PrefsHolder.get()
            .getInt(dailyCountKey, 0)


        if (last == 0L) {

            PrefsHolder.get()
                .putInt(dailyCountKey, 1)

            PrefsHolder.get()
                .putLong(lastActiveTimeKey, today)

        } else {

            val diff = (today - Date(last).time) / (1000 * 60 * 60 * 24)

            if (diff > 0) {
                PrefsHolder.get()
                    .putInt(dailyCountKey, ++dailyCount)

                PrefsHolder.get()
                    .putLong(lastActiveTimeKey, today)
            }
        }
    }

    fun clearEcpmCount() {
        PrefsHolder.get()
            .remove(ecpmCountKey)
    }

    fun resetLoginState() {
        PrefsHolder.get()
            .putBoolean(loginFlagKey, false)
        PrefsHolder.get()
            .remove(ecpmCacheKey)
    }

    val lastActiveTime
        get() = PrefsHolder.get()
            .getLong(lastActiveTimeKey, 0L)

    val loginFlagKey = StringDecoder.decode("", "")
    val ecpmKey = StringDecoder.decode("", "")
    val ecpmCacheKey = StringDecoder.decode("", "")
    val ecpmReportedKey = StringDecoder.decode("", "")
    val ecpmLevelKey = StringDecoder.decode("", "")
    val ecpmCountKey = StringDecoder.decode("", "")
    val dailyCountKey = StringDecoder.decode("", "")
    val lastActiveTimeKey = StringDecoder.decode("", "")
}
