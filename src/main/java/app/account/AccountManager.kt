/*
 * Keeps the account state (login flag, ECPM level and cached user info) in three state flows that
 * are seeded from preferences when the object first loads. Login, user-info, ECPM-level and
 * marketing-risk calls each build a protobuf request, send it through RequestSigner, wrap the
 * reply in a CommonResponse flow and collect it with a small collector. A 200 code updates
 * preferences, flows and callbacks; other codes and thrown errors go only to callbacks or logs.
 * When the login flow turns true, the collector started in init fetches the user info. Counters in
 * preferences track ECPM reports and the number of days the app was active.
 */
package app.account

import androidx.core.app.proto.El
import androidx.core.app.proto.GetMarketingRisk
import androidx.core.app.proto.GetUinfo
import androidx.core.app.proto.GetUinfo.GetUserInfoReq
import androidx.core.app.proto.GetUinfo.GetUserInfoResp
import androidx.core.app.proto.Response.CommonResponse
import androidx.core.app.proto.UserLogin
import app.ads2.AdSlotManager
import app.api.signed.CommonParamsFactory
import app.api.signed.RequestSigner
import app.events.EventReporter
import app.info.startOfHour
import app.log.Logger
import app.flow.buildResponseFlow
import app.flow.ResponseTypes
import app.prefs.PrefsHolder
import app.text.StringDecoder
import app.text.StringDecoder as Strings
import app.account.ActionListener as LoginCallback
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

object AccountManager {

    /**
     * Starts from a stored boolean and is false when none is stored; LoginRequestJob sets it true
     * and resetLoginState sets it false.
     */
    private val loggedInFlow = MutableStateFlow(
        PrefsHolder.get()
            .getBoolean(StringDecoder.decode("", ""), false)
    )
    /**
     * Stays 0 until computeEcpmLevel or EcpmLevelCollector stores a level.
     */
    private val ecpmLevelFlow = MutableStateFlow(
        PrefsHolder.get()
            .getInt(StringDecoder.decode("", ""), 0)
    )
    /**
     * Parses the stored protobuf bytes written by UserInfoCollector, so the last user info is
     * there right after a restart; it is null when nothing is stored.
     */
    val userInfoFlow = MutableStateFlow<GetUinfo.GetUserInfoResp?>(
        run {
            val bytes = PrefsHolder.get()
                .getBytes(StringDecoder.decode("", ""), null)

            bytes?.let { GetUinfo.GetUserInfoResp.parseFrom(it) }
        }
    )

    /**
     * A StateFlow emits its current value first and never completes, so a stored true flag
     * triggers a fetch as soon as the object loads. Because equal values are conflated, setting
     * true again while already true triggers no second fetch.
     */
    init {
        // Refresh the user info whenever the login flag turns true
        GlobalScope.launch {
            loggedInFlow.collect(LoginStateCollector)
        }
    }

    fun isLoggedIn() = loggedInFlow.value

    fun isBound() = isLoggedIn()
    val currentLevel get() = ecpmLevelFlow.value
    val userInfo get() = userInfoFlow.value
    val instance: AccountManager get() = this

    fun isLogin() = isLoggedIn()

    /** Days of the 7-day login task done so far. */
    fun getTaskCount(): Int = dailyCount

    fun getDailyCount(): Int = dailyCount

    val loggedInFlowPublic get() = loggedInFlow
    val ecpmLevelFlowPublic get() = ecpmLevelFlow
    val userInfoFlowPublic get() = userInfoFlow
    /**
     * The value is read from preferences on every access, not from a flow. The JvmName keeps its
     * getter from clashing with getDailyCount() on the JVM.
     */
    @get:JvmName("dailyCountValue") val dailyCount get() = PrefsHolder.get()
        .getInt(dailyCountKey, 0)



    /**
     * The request is built at once on the caller's thread, and only the network step runs in the
     * given scope. The result arrives only through loginCallback: onAccept on code 200, onDecline
     * on any other code or on an error.
     */
    fun loginWithCode(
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
        // The openid comes from the cached user info, or an empty string when nothing is cached
        // yet.
        Logger.log(StringDecoder.decode("", ""))
        val req = GetUinfo.GetUserInfoReq.newBuilder()
            .setCommon(CommonParamsFactory.buildParams())
            .setOpenid(userInfo?.openid ?: "")
            .build()

        scope.launch {
            // Here the arguments match the private suspend overload (request, callback), so this
            // call sends the request instead of recursing.
            fetchUserInfo(req, userInfoCallback)

        }
    }

    /**
     * With local set, the level is computed on this thread and onResult is called at once.
     * Otherwise the server is asked in GlobalScope, and onResult runs only on a 200 reply.
     */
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
            // Integer division truncates the price. For example, 7,990,000 gives 799 and level 2,
            // while 8,000,000 gives 800 and level 3; zero and negative prices give level 1.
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

            // The ad slots are released before onResult, in the same order EcpmLevelCollector
            // uses, so both paths leave AdSlotManager in the same state when the caller resumes.
            AdSlotManager.getInstance().release()
            onResult(level)

        } else {
            val req = El.GetEcpmLevelReq.newBuilder()
                .setCommon(CommonParamsFactory.buildParams())
                .setOpenid(userInfo?.openid ?: "")
                .setPr(price)
                .build()

            GlobalScope.launch {
                fetchEcpmLevel(req, onResult)
            }
        }
    }

    fun fetchMarketingRisk() {


        // Nothing is sent when no openid is cached, so the !! below cannot meet a null at this
        // check.
        if (userInfo?.openid != null) {

            val req = GetMarketingRisk.GetMarketingReq.newBuilder()
                .setCommon(CommonParamsFactory.buildParams())
                .setOpenid(userInfo?.openid!!)
                .build()

            GlobalScope.launch {
                fetchMarketingRisk(req)
            }
        }
    }

    /**
     * Runs for every value collected in init; each true value starts a user-info fetch in
     * GlobalScope with no callback.
     */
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

    /**
     * Only the first call stores the ECPM and reports it, because no method here clears the
     * reported flag; later calls do nothing.
     */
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

    /**
     * A missing count reads as 0, so the first call stores 1.
     */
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

    /**
     * Counts calls that come at least one whole day after the last stored time, adding 1 per such
     * call however many days have passed. The very first call stores 1 and the current time.
     */
    fun updateDailyCount() {

        val today = System.currentTimeMillis().startOfHour()
        val last = lastActiveTime

        var dailyCount = PrefsHolder.get()
            .getInt(dailyCountKey, 0)


        if (last == 0L) {

            PrefsHolder.get()
                .putInt(dailyCountKey, 1)

            PrefsHolder.get()
                .putLong(lastActiveTimeKey, today)

        } else {

            // Integer division gives whole days. For example, a last time of 10:00 Monday and
            // 09:00 Tuesday gives 0, so nothing changes; 10:00 Tuesday gives 1, so the count goes
            // up and the stored time moves on.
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

    /**
     * Setting the flow to false starts no fetch in LoginStateCollector. Clearing userInfoFlow
     * makes later requests send an empty openid.
     */
    fun resetLoginState() {
        PrefsHolder.get()
            .putBoolean(loginFlagKey, false)
        PrefsHolder.get()
            .remove(ecpmCacheKey)
        loggedInFlow.value = false
        userInfoFlow.value = null
    }

    val lastActiveTime
        get() = PrefsHolder.get()
            .getLong(lastActiveTimeKey, 0L)

    /**
     * Each key is decoded once, when the object is initialised.
     */
    val loginFlagKey = StringDecoder.decode("", "")
    val ecpmKey = StringDecoder.decode("", "")
    val ecpmCacheKey = StringDecoder.decode("", "")
    val ecpmReportedKey = StringDecoder.decode("", "")
    val ecpmLevelKey = StringDecoder.decode("", "")
    val ecpmCountKey = StringDecoder.decode("", "")
    val dailyCountKey = StringDecoder.decode("", "")
    val lastActiveTimeKey = StringDecoder.decode("", "")

    /**
     * Errors are swallowed by the empty catch, so a failure leaves no trace and calls nothing.
     */
    private suspend fun fetchMarketingRisk(body: GetMarketingRisk.GetMarketingReq) {
        val marketingForm = RequestSigner.sendRequest(
            Strings.decode("", ""),
            body
        )

        val responseType = ResponseTypes.of(CommonResponse::class.java)
        buildResponseFlow(
            "",
            "",
            responseType,
            marketingForm,
            responseType
        )
            .catch { }
            .collect(MarketingCollector)
    }

    private object MarketingCollector : FlowCollector<CommonResponse> {

        override suspend fun emit(value: CommonResponse) {
            handleResponse(value)
        }

        private suspend fun handleResponse(response: CommonResponse) {
            when (response.code) {

                200 -> {
                    GetMarketingRisk.GetMarketingResp.parseFrom(response.data.value.toByteArray())
                }
            }
        }
    }

    // 获取ECPM等级
    suspend fun fetchEcpmLevel(
        body: El.GetEcpmLevelReq,

        onResult: (Int) -> Unit
    ) {

        // Errors are only logged, and onResult is not called, so callers get no signal on failure.
        val rickForm = RequestSigner.sendRequest(
            Strings.decode("", ""),
            body
        )
        val responseType = ResponseTypes.of(CommonResponse::class.java)
        buildResponseFlow(
            "",
            "",
            responseType,
            rickForm,
            responseType
        )
            .catch { e ->
                Logger.e(
                    Strings.decode("", "") + e
                )
            }
            .collect(EcpmLevelCollector(onResult))
    }


    /**
     * Holds the caller's callback for a single request; a new instance is made for each fetch.
     */
    private class EcpmLevelCollector(
        private val onResult: (Int) -> Unit
    ) : FlowCollector<CommonResponse> {

        override suspend fun emit(value: CommonResponse) {
            handleResponse(value)
        }

        private suspend fun handleResponse(response: CommonResponse) {
            when (response.code) {

                200 -> {
                    EventReporter.report(Strings.decode("", ""))
                    val marketingResult = El.GetEcpmLevelResp.parseFrom(response.data.value.toByteArray())
                    // The level is stored before the flow is updated and the ad slots are released
                    // before onResult, matching the local path in computeEcpmLevel.
                    PrefsHolder.get().putInt(Strings.decode("", ""), marketingResult.level)
                    ecpmLevelFlow.value = marketingResult.level
                    Logger.i(Strings.decode("", "") + marketingResult.level)
                    AdSlotManager.getInstance().release()
                    onResult(marketingResult.level)
                }
                else -> {
                    Logger.w(Strings.decode("", "") + response.msg)
                }
            }
        }
    }

    // 用户状态缓存

    fun requestUserInfo(coroutineScope: CoroutineScope, userInfoCallback: UserInfoCallback?) {
        // Sends a request built with no fields set, without the common params or openid that the
        // other fetchUserInfo adds.
        coroutineScope.launch {

            // 发起请求
            fetchUserInfo(GetUserInfoReq.newBuilder().build(), userInfoCallback)



        }

    }


    private suspend fun fetchUserInfo(
        req: GetUserInfoReq,
        userInfoCallback: UserInfoCallback?
    ) {

        // 请求签名
        val requestBody = RequestSigner.sendRequest(
            Strings.decode("", ""),
            req
        )

        // 构建 Flow 请求
        val responseType = ResponseTypes.of(CommonResponse::class.java)
        // A thrown error calls onRequestFailed, the same as a non-200 code in UserInfoCollector,
        // so the callback hears of every failure once.
        buildResponseFlow(
            "",
            "",
            responseType,
            requestBody,
            responseType
        )
            .catch { userInfoCallback?.onRequestFailed() }
            .collect(UserInfoCollector(userInfoCallback))
    }

    class UserInfoCollector(
        private val callback: UserInfoCallback?
    ) : FlowCollector<CommonResponse> {

        override suspend fun emit(value: CommonResponse) {
            handleResponse(value)
        }

        private suspend fun handleResponse(response: CommonResponse) {
            when (response.code) {

                // 请求成功
                200 -> {
                    Logger.i(Strings.decode("", ""))
                    // The raw bytes are stored so that userInfoFlow can parse them back on the
                    // next start.
                    PrefsHolder.get().putBytes(Strings.decode("", ""), response.data.value.toByteArray())
                    userInfoFlow.value = GetUserInfoResp.parseFrom(response.data.value.toByteArray())

                    // The flow was assigned just above, so the callback gets the freshly parsed
                    // response.
                    callback?.onUserInfoReceived(userInfoFlow.value!!)
                }

                // 请求失败
                else -> {
                    Logger.i(Strings.decode("", ""))
                    callback?.onRequestFailed()
                }
            }
        }
    }

    /**
     * On 200 the flag is written to preferences before the flow is set. The flow change then
     * triggers the user-info fetch through LoginStateCollector before or while onAccept runs.
     */
    private suspend fun LoginRequestJob(req: UserLogin.UserLoginReq, loginCallback: LoginCallback?) {
        val call = RequestSigner.sendRequest("", req)
        val responseType = ResponseTypes.of(CommonResponse::class.java)
        buildResponseFlow("", "", responseType, call, responseType)
            .catch { loginCallback?.onDecline() }
            .collect { response ->
                if (response.code == 200) {
                    PrefsHolder.get().putBoolean(loginFlagKey, true)
                    loggedInFlow.value = true
                    loginCallback?.onAccept()
                } else {
                    loginCallback?.onDecline()
                }
            }
    }

    /**
     * Uses the default local = false, so the level is computed by the server and the result is
     * thrown away.
     */
    private fun ClientReporterHelper(ecpm: Int) = computeEcpmLevel(ecpm) {}
}
