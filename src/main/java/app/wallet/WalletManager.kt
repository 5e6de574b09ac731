/*
 * Keeps the wallet's state and sends its withdraw requests. The state is coin and amount counters
 * held as StateFlows seeded from preferences, boolean switches and counts in the preference store,
 * and the withdraw configs in memory. Requests are protobuf messages carrying the common params
 * and the user's openid; RequestSigner signs and sends them, the replies become flows, and
 * callbacks receive the outcome. Withdraw replies go through WithdrawResponseCollector, which
 * bumps the success count and deletes the local withdraw record. startObservers, guarded by
 * startedFlag, fires the startup requests and adds bus reward events to goldFlow, whose multiples
 * of ten trigger a cash report.
 */
package app.wallet

import DrariZo.LifecycleScopes
import LorvaTro.TaskPositionReward
import LorvaTro.TaskReward
import androidx.lifecycle.ProcessLifecycleOwner
import app.prefs.PrefsHolder
import app.text.StringDecoder
import com.app.mobile.ui.core.getRegionCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.core.app.proto.Response.CommonResponse
import androidx.lifecycle.lifecycleScope
import app.task.TaskRecord
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.core.app.proto.GetPaymentPolicy
import androidx.core.app.proto.PrePay
import androidx.core.app.proto.PrePayAll
import androidx.core.app.proto.Response
import androidx.lifecycle.Lifecycle
import app.account.AccountManager as AccountState
import app.log.Logger
import app.api.signed.CommonParamsFactory
import app.info.AppContextHolder as AddressResolver
import app.currency.CurrencyConfig
import app.currency.ext.convertAmount
import app.service.EventBus
import app.service.ServiceLocator as EventBusProvider
import app.http.HttpRequest
import app.http.flow.toFlow
import app.api.signed.RequestSigner
import androidx.core.app.proto.SimpleRequest
import app.wallet.WithdrawItem as WalletItem
import app.wallet.WithdrawItem as WalletItemData
import app.prefs.PrefsHolder as PreferenceStore
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.catch
import org.json.JSONObject

/**
 * 钱包 提现
 *
 */
object WalletManager {

    /**
     * Gives the nested handlers and callbacks a name for the singleton.
     */
    val instance = this

    /** The app clock's time when the last reward task ended. */
    var lastTaskTime = 0L

    /**
     * Stores the time in memory only, so lastTaskTime is back to 0 after a process restart.
     */
    fun updateElapsedTime(time: Long) {
        lastTaskTime = time
    }


    /**
     * A StateFlow emits its current value on collection, so the body runs once at once and then on
     * each change; collect never returns, so this suspends for as long as its scope lives.
     */
    private suspend fun flowCollectJob() {
        adFlow.collect {
            AdRewardHolder.fetchConfigGames()
            fetchPaymentPolicy()
        }
    }

    /**
     * fetchPaymentPolicy swallows request errors in its catch, so the items below are inserted
     * only when a response arrives, once per emitted response; onFailed is never reached from that
     * path.
     */
    private suspend fun itemLoadJob() {
        instance.fetchPaymentPolicy(object : RequestCallback {
            override fun onSuccess() {
                val lifecycle = ProcessLifecycleOwner.get()
                LifecycleScopes.lifecycleScope(
                    "",
                    "",
                    lifecycle,
                    lifecycle
                ).launch(Dispatchers.IO) {
                    val viewName = instance.getFirstConfig()?.additional?.flag
                    // Without configs the required view count falls back to 5.
                    val times = instance.getFirstConfig()?.additional?.needViewCount?: 5
                    // Every run seeds one 30-cash item marked novice.
                    val items = mutableListOf(
                        WalletItem(
                            itemId = 0,
                            cash = 30,
                            cashVisible = 30,
                            flag = viewName,
                            weight = 1,
                            needViewCount = times,
                            novice = true,
                            huge = false,
                            mirage = false,
                            fakeNovice = false
                        )
                    )
                    // Only when the region code equals the decoded value are the 100, 500 and 1000
                    // items from buildWalletItems added after it.
                    if (getRegionCode() == StringDecoder.decode("", "")) {
                        items.addAll(instance.buildWalletItems())
                    }
                    // Items are inserted one at a time on the IO dispatcher, after the policy
                    // response.
                    items.forEach { item ->
                        WithdrawDatabaseHolder.getDao().insertItem(item)
                    }

                }
            }

            override fun onFailed() {}
        })
    }

    /**
     * Matches itemLoadJob's callback, except that the 30-cash item is marked fakeNovice instead of
     * novice, which is the flag WithdrawResponseCollector tests in the region branch before
     * deleting a record.
     */
    class StartupLaunchTask : RequestCallback {
        override fun onSuccess() {
            val lifecycle = ProcessLifecycleOwner.get()
            LifecycleScopes.lifecycleScope(
                "",
                "",
                lifecycle,
                lifecycle
            ).launch(Dispatchers.IO) {
                val viewName = instance.getFirstConfig()?.additional?.flag
                // Falls back to 5 views when no config has been set.
                val times = instance.getFirstConfig()?.additional?.needViewCount?: 5

                val items = mutableListOf(
                    WalletItem(
                        itemId = 0,
                        cash = 30,
                        cashVisible = 30,
                        flag = viewName,
                        weight = 1,
                        needViewCount = times,
                        novice = false,
                        huge = false,
                        mirage = false,
                        fakeNovice = true
                    )
                )
                // The three larger items are added only for the matching region code.
                if (getRegionCode() == StringDecoder.decode("", "")) {
                    items.addAll(instance.buildWalletItems())
                }
                items.forEach { item ->
                    WithdrawDatabaseHolder.getDao().insertItem(item)
                }

            }
        }

        override fun onFailed() {}
    }

    /**
     * Counts only rewards with a non-empty position; it reads counter and stores counter + 1 under
     * a decoded preference key.
     */
    object CounterTextHandler : (TaskPositionReward) -> Unit {
        override fun invoke(reward: TaskPositionReward) {
            if (reward.position.isNotEmpty()) {
                val current = instance.counter
                PrefsHolder.get().putInt(StringDecoder.decode("", ""), current + 1)
            }
        }

    }

    /**
     * Adds 2 to counter for every TaskReward, with no condition, and stores it under a decoded
     * key.
     */
    object CounterOffsetHandler : (TaskReward) -> Unit {
        override fun invoke(reward: TaskReward) {
            val current = instance.counter
            PrefsHolder.get().putInt(StringDecoder.decode("", ""), current + 2)
        }

    }

    /**
     * 提现成功次数，变化时写入偏好设置
     */
    val adFlow: MutableStateFlow<Int> = MutableStateFlow(
        PrefsHolder.get().getInt(
            StringDecoder.decode(
                "",
                ""
            ), 0
        )
    )


    /**
     * Task positions are compared with two decoded names: the first runs itemLoadJob and seeds
     * items, the second only refreshes the payment policy with no callback, and any other position
     * does nothing.
     */
    object LifecycleEventHandler : (TaskRecord) -> Unit {
        override fun invoke(taskRecord: TaskRecord) {
            if (taskRecord.taskPosition == StringDecoder.decode("", "")) {
                val scope = ProcessLifecycleOwner.get().lifecycleScope
                scope.launch(Dispatchers.IO,
                    block = { itemLoadJob() })
            } else if (taskRecord.taskPosition == StringDecoder.decode("", "")) {
                val scope = ProcessLifecycleOwner.get().lifecycleScope
                scope.launch(Dispatchers.IO) {
                    fetchPaymentPolicy()
                }
            }
        }
    }

    /**
     * Handles each withdraw response for one record, telling the optional listener the outcome and
     * then deleting the record from the local database.
     */
    class WithdrawResponseCollector(
        private val callback: WithdrawSuccessListener?, private val walletItemData: WalletItemData
    ) : FlowCollector<CommonResponse> {
        // 当数据流有新值发出时调用
        override suspend fun emit(value: CommonResponse) {
            handleResponse(value) // 处理响应
        }

        private fun handleResponse(value: CommonResponse) {
            // Either code counts as a success; any other code takes the failure branch.
            if (value.code == 200 || value.code == 600076) {
                // The success count is raised in memory and then persisted, so a count of 2
                // becomes 3 in both places.
                adFlow.value = adFlow.value + 1
                PrefsHolder.get().putInt(
                    StringDecoder.decode(
                        "",
                        ""
                    ), adFlow.value
                )
                // 提现成功
                callback?.onWithdrawSucceeded(
                    WithdrawErrorCode.SUCCESS, walletItemData
                )
                // 该地区只处理 fakeNovice 且 cash 为 30 的记录
                if (getRegionCode() == StringDecoder.decode("",
                        "")) {
                    // Outside the matching region this return is skipped, and the record is
                    // deleted whatever its flags.
                    if (!walletItemData.fakeNovice || walletItemData.cash != 30) {
                        return
                    }
                }
                // Deletion runs on IO after the listener has been called, so it finishes some time
                // after the callback returns.
                val scope = ProcessLifecycleOwner.get().lifecycleScope
                scope.launch(Dispatchers.IO) {
                    WithdrawDatabaseHolder.getDao().deleteItem(walletItemData)
                }
            } else {
                // 提现失败
                callback?.onWithdrawSucceeded(
                    WithdrawErrorCode.FAILED, walletItemData
                )
                // 该地区只处理 fakeNovice 且 cash 为 30 的记录
                if (getRegionCode() == StringDecoder.decode("",
                        "")) {
                    if (!walletItemData.fakeNovice || walletItemData.cash != 30) {
                        return
                    }
                }
                // A failed withdraw also deletes the record, under the same region rule as a
                // success.
                val scope = ProcessLifecycleOwner.get().lifecycleScope
                scope.launch(Dispatchers.IO) {
                    WithdrawDatabaseHolder.getDao().deleteItem(walletItemData)
                }
            }
        }
    }

    /**
     * Shaped like a flow catch handler (collector, throwable): it ignores the throwable and
     * reports FAILED for its record.
     */
    class WithdrawFailureHandler(
        private val withdrawCallback: WithdrawSuccessListener?, private val walletItemData: WalletItemData
    ) {
        suspend operator fun invoke(
            collector: FlowCollector<CommonResponse>, throwable: Throwable
        ) {
            withdrawCallback?.onWithdrawSucceeded(
                WithdrawErrorCode.FAILED,
                walletItemData
            )
        }
    }


    /**
     * The preference keys are decoded once, when the object is initialised. Note that
     * isFeatureTwoOn reads featureOneKey, while isWalletKeyOn reads featureOneSwitchKey.
     */
    private val walletKeyA = StringDecoder.decode("", "")
    private val lastTimeKey = StringDecoder.decode("", "")
    private val featureOneKey = StringDecoder.decode("", "")
    private val featureThreeKey = StringDecoder.decode("", "")
    private val withdrawEnabledKey = StringDecoder.decode("", "")
    private val featureFiveKey = StringDecoder.decode("", "")
    private val featureFourKey = StringDecoder.decode("", "")
    private val adCountKey = StringDecoder.decode("", "")
    private val walletItemsKey = StringDecoder.decode("", "")
    private val adCountPrefKey = StringDecoder.decode("", "")
    private val featureTwoKey = StringDecoder.decode("", "")
    private val featureOneSwitchKey = StringDecoder.decode("", "")

    /**
     * Both flows start from stored values; nothing in this object writes goldFlow or amountFlow
     * back to preferences, so in-memory changes to either are gone after a restart.
     */
    val goldFlow: MutableStateFlow<Int> = MutableStateFlow(PreferenceStore.get().getInt(StringDecoder.decode("", ""), 0))
    val amountFlow: MutableStateFlow<Int> = MutableStateFlow(PreferenceStore.get().getInt(StringDecoder.decode("", ""), 0))

    /** The coin count under the name the withdraw page collects. */
    val coinCountFlow: MutableStateFlow<Int> get() = goldFlow

    /**
     * Lets startObservers run its body once; swapping in a fresh AtomicBoolean through
     * setStartedFlag lets it run again.
     */
    private var startedFlag = AtomicBoolean(false)

    /**
     * The renamed setter avoids a JVM signature clash with the setWithdrawing(Boolean) function
     * declared below.
     */
    @set:JvmName("withdrawingUpdate")
    var withdrawing = false

    /**
     * Null until setWalletConfigs is called; it is kept in memory only.
     */
    private var walletConfigs: List<CoinState>? = null

    /**
     * Read from preferences on every access, so it reflects the handlers' latest writes.
     */
    val counter: Int get() = PreferenceStore.get().getInt(walletKeyA, 0)

    fun getStartedFlag(): AtomicBoolean = startedFlag
    fun setStartedFlag(flag: AtomicBoolean) {
        startedFlag = flag
    }

    fun setLastTime(timestamp: Long) {
        PreferenceStore.get().setLong(lastTimeKey, timestamp)
    }

    fun getLastTime(): Long {
        return PreferenceStore.get().getLong(lastTimeKey, 0L)
    }

    fun getAdCount(): Int {
        return PreferenceStore.get().getInt(adCountPrefKey, 0)
    }

    /**
     * Fixed at 5, which matches the five ads consumeAdCount removes.
     */
    fun getRequiredAdCount(): Int = 5

    /**
     * The check-in count is the stored ad count itself.
     */
    fun checkInCount(): Int = getAdCount()

    fun withdrawConfig(): CoinState? = getFirstConfig()

    /** The ads watched toward the tier's withdraw (AdViewCountStore's count of the hour). */
    val adWatchCountFlow: StateFlow<Int> get() = MutableStateFlow(AdViewCountStore.getAdViewCount())

    /** Loads the rewarded ad (2000) that a withdraw from the check-in page plays first. */
    fun getGroAd(key: String, callback: app.ads2.AdLoadCallback) =
        app.ads2.AdSlotManager.getInstance().loadAd(2000, callback = callback)

    // Removes five watched ads from the stored count, never going below zero.
    fun consumeAdCount() {
        // With 7 stored this writes 2; with 3 stored it writes 0.
        PreferenceStore.get().setInt(adCountPrefKey, (getAdCount() - 5).coerceAtLeast(0))
    }

    /**
     * A plain flag, neither atomic nor persisted; beginWithdraw and endWithdraw must be paired by
     * the caller.
     */
    fun beginWithdraw() {
        withdrawing = true
    }

    fun endWithdraw() {
        withdrawing = false
    }

    fun isWithdrawing(): Boolean {
        return withdrawing
    }

    fun getWalletConfigs(): List<CoinState>? {
        return walletConfigs
    }

    fun setWalletConfigs(configs: List<CoinState>?) {
        walletConfigs = configs
    }

    /**
     * Gives null only when no configs were set; callers rely on a set list being non-empty,
     * because first() throws on an empty list.
     */
    fun getFirstConfig(): CoinState? = walletConfigs?.first()

    /**
     * Defaults to false until enableFeatureOne has written true.
     */
    fun isWalletKeyOn(): Boolean = PreferenceStore.get().getBoolean(featureOneSwitchKey, false)

    /** Set once the wallet widget was pinned to the home screen (enableFeatureOne). */
    fun isWidgetPinned(): Boolean = isWalletKeyOn()

    /**
     * Goes through isWidgetPinned to the same stored switch.
     */
    fun hasWallet(): Boolean = isWidgetPinned()

    /**
     * Resetting the bonus clears the featureThree switch.
     */
    fun resetBonus() = disableFeatureThree()

    /**
     * Defaults to true until disableFeatureTwo writes false.
     */
    fun isFeatureTwoOn(): Boolean = PreferenceStore.get().getBoolean(featureOneKey, true)

    fun enableFeatureOne() {
        PreferenceStore.get().setBoolean(featureOneSwitchKey, true)
    }

    fun disableFeatureTwo() {
        PreferenceStore.get().setBoolean(featureOneKey, false)
    }

    fun isFeatureThreeOn(): Boolean = PreferenceStore.get().getBoolean(featureThreeKey, false)

    fun enableFeatureThree() {
        PreferenceStore.get().setBoolean(featureThreeKey, true)
    }

    fun disableFeatureThree() {
        PreferenceStore.get().setBoolean(featureThreeKey, false)
    }

    /**
     * Defaults to true; markGuideShown is what turns it off.
     */
    fun isWithdrawEnabled(): Boolean = PreferenceStore.get().getBoolean(withdrawEnabledKey, true)

    fun disableWithdraw() {
        PreferenceStore.get().setBoolean(withdrawEnabledKey, false)
    }

    fun isFeatureFourOn(): Boolean = PreferenceStore.get().getBoolean(featureFourKey, true)

    fun disableFeatureFour() {
        PreferenceStore.get().setBoolean(featureFourKey, false)
    }

    fun isFeatureFiveOn(): Boolean = PreferenceStore.get().getBoolean(featureFiveKey, true)

    fun disableFeatureFive() {
        PreferenceStore.get().setBoolean(featureFiveKey, false)
    }

    /**
     * Posts the package name, the openid (empty when there is no user) and configValue01. The body
     * of the response is collected and ignored, and since there is no catch, a request error
     * reaches the caller.
     */
    suspend fun postBaseInfo() {
        val baseInfo = JSONObject().apply {
            // The app context must already be set, because the !! throws if it is null.
            put(StringDecoder.decode("", ""), AddressResolver.appContext!!.packageName)
            put(StringDecoder.decode("", ""), AccountState.userInfoFlow.value?.openid ?: "")
            put(StringDecoder.decode("", ""), RequestSigner.configValue01)
        }
        HttpRequest.postJson(StringDecoder.decode("", ""))
            .add(StringDecoder.decode("", ""), AddressResolver.appContext!!.packageName)
            .add(StringDecoder.decode("", ""), AccountState.userInfoFlow.value?.openid ?: "")
            .add(StringDecoder.decode("", ""), RequestSigner.configValue01)
            .toFlow<String>()
            .collect { }
    }

    /**
     * Sends only the common params; both errors and the response are dropped.
     */
    suspend fun syncWallet() {
        val req = SimpleRequest.SimpleReq.newBuilder()
            .setCommon(CommonParamsFactory.buildParams())
            .build()
        RequestSigner.sendRequest(StringDecoder.decode("", ""), req)
            .toFlow<Response.CommonResponse>()
            .catch { }
            .collect { }
    }

    /**
     * Type 3 policy request. onSuccess fires for each emitted response, whatever its code; errors
     * are swallowed, so nothing tells the caller about a failure.
     */
    suspend fun fetchPaymentPolicy(callback: RequestCallback? = null) {
        val req = GetPaymentPolicy.GetPaymentPolicyReq.newBuilder()
            .setCommon(CommonParamsFactory.buildParams())
            .setOpenid(AccountState.userInfoFlow.value?.openid ?: "")
            .setTaskId(StringDecoder.decode("", ""))
            .setType(3)
            .build()
        RequestSigner.sendRequest(StringDecoder.decode("", ""), req)
            .toFlow<Response.CommonResponse>()
            .catch { }
            .collect { callback?.onSuccess() }
    }

    /**
     * Converts the item's cash with the exchange rate: with rate 100 and cash 30 the amount is
     * 3000, and with a GOLD_SCALE of 10 the gold amount is 300; toInt truncates any fraction. The
     * description is the app's label plus a decoded suffix.
     */
    fun submitWithdraw(item: WalletItem, resultCallback: WithdrawSuccessListener?) {
        val packageManager: PackageManager = AddressResolver.appContext!!.packageManager
        val packageInfo: PackageInfo = packageManager.getPackageInfo(AddressResolver.appContext!!.packageName, 0)
        val req = PrePay.PrePayReq.newBuilder()
            .setCommon(CommonParamsFactory.buildParams())
            .setOpenid(AccountState.userInfoFlow.value?.openid ?: "")
            .setWithdrawalType(1)
            .setFlag(item.flag)
            .setAmount((CurrencyConfig.exchange().rate * item.cash).toInt())
            .setGoldAmount((CurrencyConfig.exchange().rate * item.cash / CurrencyConfig.units().GOLD_SCALE).toInt())
            .setTaskId(StringDecoder.decode("", ""))
            .setDesc(AddressResolver.appContext!!.resources.getString(packageInfo.applicationInfo!!.labelRes) + StringDecoder.decode("", ""))
            .setPayMode(1)
            .build()
        // Launched in the process lifecycle scope, so the request outlives the screen that starts
        // it; a flow error reports FAILED for the item, and responses go through
        // WithdrawResponseCollector.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            RequestSigner.sendRequest(StringDecoder.decode("", ""), req)
                .toFlow<Response.CommonResponse>()
                .catch { resultCallback?.onWithdrawSucceeded(WithdrawErrorCode.FAILED, item) }
                .collect(WithdrawResponseCollector(resultCallback, item))
        }
    }

    /**
     * Withdraws the whole balance in one request: the amount is amountFlow's value converted by
     * convertAmount and scaled by GOLD_SCALE, and the current ad count goes with it.
     */
    fun submitBatchWithdraw(callback: WithdrawErrorListener?) {
        val packageManager: PackageManager = AddressResolver.appContext!!.packageManager
        val packageInfo: PackageInfo = packageManager.getPackageInfo(AddressResolver.appContext!!.packageName, 0)
        val req = PrePayAll.PrePayAllReq.newBuilder()
            .setCommon(CommonParamsFactory.buildParams())
            .setOpenid(AccountState.userInfoFlow.value?.openid ?: "")
            .setWithdrawalType(1)
            .setAmount((CurrencyConfig.convertAmount(amountFlow.value.toFloat()) * CurrencyConfig.units().GOLD_SCALE).toInt())
            .setDesc(AddressResolver.appContext!!.resources.getString(packageInfo.applicationInfo!!.labelRes) + StringDecoder.decode("", ""))
            .setPayMode(1)
            .setAdCnt(getAdCount())
            .build()
        // A request error reports FAILED with the exception message, or an empty string when there
        // is none; responses go to ResponseCollector.
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            RequestSigner.sendRequest(StringDecoder.decode("", ""), req)
                .toFlow<Response.CommonResponse>()
                .catch { callback?.onWithdrawError(WithdrawErrorCode.FAILED, it.message ?: "") }
                .collect(ResponseCollector(callback))
        }
    }

    /**
     * Positional arguments follow WalletItem's order: itemId, cash, cashVisible, flag, weight,
     * needViewCount, novice, huge, mirage, fakeNovice. All three items are novice and share the
     * first config's flag and view count, 5 by default.
     */
    fun buildWalletItems(): List<WalletItem> {
        return arrayListOf(
            WalletItem(0, 100, 100, getFirstConfig()?.additional?.flag, 1, (getFirstConfig()?.additional?.needViewCount ?: 5), true, false, false, false),
            WalletItem(0, 500, 500, getFirstConfig()?.additional?.flag, 1, (getFirstConfig()?.additional?.needViewCount ?: 5), true, false, false, false),
            WalletItem(0, 1000, 1000, getFirstConfig()?.additional?.flag, 1, (getFirstConfig()?.additional?.needViewCount ?: 5), true, false, false, false)
        )
    }

    /**
     * The cash value travels as a JSON object serialised to a string inside one field; the
     * response is ignored, and errors reach the caller.
     */
    suspend fun postLocalCash(cash: Int) {
        val localInfo = JSONObject().apply {
            put(StringDecoder.decode("", ""), AddressResolver.appContext!!.packageName)
            put(StringDecoder.decode("", ""), AccountState.userInfoFlow.value?.openid ?: "")
            put(StringDecoder.decode("", ""), RequestSigner.configValue01)
            put(StringDecoder.decode("", ""), JSONObject().put(StringDecoder.decode("", ""), cash).toString())
        }
        HttpRequest.postJson(StringDecoder.decode("", ""))
            .add(StringDecoder.decode("", ""), AddressResolver.appContext!!.packageName)
            .add(StringDecoder.decode("", ""), AccountState.userInfoFlow.value?.openid ?: "")
            .add(StringDecoder.decode("", ""), RequestSigner.configValue01)
            .add(StringDecoder.decode("", ""), JSONObject().put(StringDecoder.decode("", ""), cash).toString())
            .toFlow<String>()
            .collect { }
    }

    /**
     * A second call returns at once because compareAndSet fails. The launched requests run
     * independently of each other, so no order among them is fixed.
     */
    fun startObservers() {
        if (!startedFlag.compareAndSet(false, true)) return
        ProcessLifecycleOwner.get().lifecycleScope.launch { fetchPaymentPolicy() }
        Logger.log(StringDecoder.decode("", ""))
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            postBaseInfo()
        }
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            syncWallet()
        }
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            postLocalCash(getAdCount())
        }
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            // Since a StateFlow replays its current value, a stored 40 reports 4 as soon as this
            // starts, while 35 reports nothing. StateFlow conflates its values, so a skipped
            // multiple is not reported: going from 18 to 23 never posts 2.
            goldFlow.collect { value ->
                if (value > 0 && value % 10 == 0) {
                    postLocalCash(value / 10)
                }
            }
        }
        // Bus observers are registered with the process owner at State.STARTED on Main.immediate.
        // Their read-add-write of goldFlow runs on the main thread, and each reward adds its
        // value.
        EventBusProvider.get(EventBus::class.java).addObserver(ProcessLifecycleOwner.get(), TaskPositionReward::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { event: TaskPositionReward ->
            val current = goldFlow.value
            goldFlow.value = current + event.reward
        }
        EventBusProvider.get(EventBus::class.java).addObserver(ProcessLifecycleOwner.get(), TaskReward::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { event: TaskReward ->
            val current = goldFlow.value
            goldFlow.value = current + event.reward
        }
        // A task record adds its taskReward inside a coroutine and then reports the stored ad
        // count, not the coin total.
        EventBusProvider.get(EventBus::class.java).addObserver(ProcessLifecycleOwner.get(), TaskRecord::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { event: TaskRecord ->
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                val current = goldFlow.value
                goldFlow.value = current + event.taskReward
                postLocalCash(getAdCount())
            }
        }
    }

    // What the wallet pages read (CoinWidgetActivity, WithdrawFragment, RewardAdDialog): the ads watched
    // this hour, the withdraw request handed over from another screen, the first withdraw config.
    const val AD_REWARD_COUNT_PER_HOUR = 5

    /**
     * Held in memory only, so a hand-over between screens is lost on a process restart.
     */
    var withdrawalRequested = false

    /**
     * The hourly count is the stored ad count.
     */
    val hourCount: Int get() = getAdCount()

    /**
     * The JvmNames keep the property accessors from clashing with the getLastTime and setLastTime
     * functions; both go to the same preference key.
     */
    var lastTime: Long
        @JvmName("lastTimeValue") get() = getLastTime()
        @JvmName("lastTimeUpdate") set(value) = setLastTime(value)

    /**
     * Returns the same instance as goldFlow, so a write through either name reaches collectors of
     * both.
     */
    val progressFlow: MutableStateFlow<Int> get() = goldFlow

    /**
     * Returns the stored ad count, not goldFlow's value.
     */
    fun getCoinCount(): Int = getAdCount()

    /**
     * Writes zero, unlike consumeAdCount, which subtracts five.
     */
    fun refreshAdCount() = PreferenceStore.get().setInt(adCountPrefKey, 0)

    /** The wallet is ready once the withdraw configs have been read. */
    fun isWalletReady(): Boolean = walletConfigs != null

    /** Forgets the withdraw configs; the next sync reads them again. */
    fun clearWalletCache() {
        walletConfigs = null
    }

    /**
     * Does the same job as the property setter, for callers that use a function.
     */
    fun setWithdrawing(value: Boolean) {
        withdrawing = value
    }

    /**
     * Reads featureFive, which defaults to true.
     */
    fun shouldPlayIntro(): Boolean = isFeatureFiveOn()

    /**
     * Showing the guide clears withdrawEnabledKey, so afterwards isWithdrawEnabled returns false.
     */
    fun markGuideShown() = disableWithdraw()

    /**
     * Always false; no stored value is read.
     */
    fun isAdFree(): Boolean = false

    /**
     * Another name for the first withdraw config, with the same null and empty-list rules.
     */
    fun getCurrentWalletItem(): CoinState? = getFirstConfig()

    /** The task side of the wallet: its coin ratio and the daily claim's zero time. */
    fun getTaskApi(): app.reward.task.TaskManagerImpl = app.reward.task.TaskManagerImpl

    /**
     * Read from TaskManagerImpl on each call, never cached here.
     */
    fun getZeroTime(): Long = getTaskApi().zeroTime

    /** The login days the first withdraw config reports. */
    fun getSignedDays(): Int = getFirstConfig()?.additional?.loginDay ?: 0
}
