package app.wallet

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.core.app.proto.GetPaymentPolicy
import androidx.core.app.proto.PrePay
import androidx.core.app.proto.PrePayAll
import androidx.core.app.proto.Response
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.account.AccountState
import app.log.Logger
import app.api.signed.CommonParamsFactory
import app.core.AddressResolver
import app.currency.CurrencyConfig
import app.currency.ext.convertAmount
import app.service.EventBus
import app.service.ServiceLocator as EventBusProvider
import app.http.HttpRequest
import app.http.flow.toFlow
import app.net.CommonHeaderFactory
import app.net.ProtoApi
import app.proto.SimpleRequest
import LorvaTro.TaskPositionReward
import LorvaTro.TaskReward
import app.prefs.PrefsHolder as PreferenceStore
import app.text.StringDecoder
import app.task.TaskRecord
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.json.JSONObject

object WalletManager {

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

    private val goldFlow: MutableStateFlow<Int> = MutableStateFlow(PreferenceStore.get().getInt(StringDecoder.decode("", ""), 0))
    fun getGoldFlow(): MutableStateFlow<Int> = goldFlow
    private val amountFlow: MutableStateFlow<Int> = MutableStateFlow(PreferenceStore.get().getInt(StringDecoder.decode("", ""), 0))
    fun getAmountFlow(): MutableStateFlow<Int> = amountFlow
    private val adFlow: MutableStateFlow<Int> = MutableStateFlow(PreferenceStore.get().getInt(StringDecoder.decode("", ""), 0))
    fun getAdFlow(): MutableStateFlow<Int> = adFlow

    private var startedFlag = AtomicBoolean(false)

    private var withdrawing = false

    private var walletConfigs: List<CoinState>? = null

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

    fun getRequiredAdCount(): Int = 5

    // Removes five watched ads from the stored count, never going below zero.
    fun consumeAdCount() {
        PreferenceStore.get().setInt(adCountPrefKey, (getAdCount() - 5).coerceAtLeast(0))
    }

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

    fun getFirstConfig(): CoinState? = walletConfigs?.first()

    fun isWalletKeyOn(): Boolean = PreferenceStore.get().getBoolean(featureOneSwitchKey, false)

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

    suspend fun postBaseInfo() {
        val baseInfo = JSONObject().apply {
            put(StringDecoder.decode("", ""), AddressResolver.appContext!!.packageName)
            put(StringDecoder.decode("", ""), AccountState.userInfoFlow.value?.openid ?: "")
            put(StringDecoder.decode("", ""), CommonParamsFactory.instance.buildParams().configValue01())
        }
        HttpRequest.postJson(StringDecoder.decode("", ""))
            .add(StringDecoder.decode("", ""), AddressResolver.appContext!!.packageName)
            .add(StringDecoder.decode("", ""), AccountState.userInfoFlow.value?.openid ?: "")
            .add(StringDecoder.decode("", ""), CommonParamsFactory.instance.buildParams().configValue01())
            .toFlow<String>()
            .collect { }
    }

    suspend fun syncWallet() {
        val req = SimpleRequest.SimpleReq.newBuilder()
            .setCommon(CommonHeaderFactory.build())
            .build()
        ProtoApi.post(StringDecoder.decode("", ""), req)
            .toFlow<Response.CommonResponse>()
            .catch { }
            .collect { }
    }

    suspend fun fetchPaymentPolicy(callback: RequestCallback? = null) {
        val req = GetPaymentPolicy.GetPaymentPolicyReq.newBuilder()
            .setCommon(CommonHeaderFactory.build())
            .setOpenid(AccountState.userInfoFlow.value?.openid ?: "")
            .setTaskId(StringDecoder.decode("", ""))
            .setType(3)
            .build()
        ProtoApi.post(StringDecoder.decode("", ""), req)
            .toFlow<Response.CommonResponse>()
            .catch { }
            .collect { callback?.onResult(it) }
    }

    fun submitWithdraw(item: WalletItem, callback: WithdrawSuccessListener?) {
        val packageManager: PackageManager = AddressResolver.appContext!!.packageManager
        val packageInfo: PackageInfo = packageManager.getPackageInfo(AddressResolver.appContext!!.packageName, 0)
        val req = PrePay.PrePayReq.newBuilder()
            .setCommon(CommonHeaderFactory.build())
            .setOpenid(AccountState.userInfoFlow.value?.openid ?: "")
            .setWithdrawalType(1)
            .setFlag(item.flag)
            .setAmount((CurrencyConfig.exchange().rate * item.amount).toInt())
            .setGoldAmount((CurrencyConfig.exchange().rate * item.amount / CurrencyConfig.units().GOLD_SCALE).toInt())
            .setTaskId(StringDecoder.decode("", ""))
            .setDesc(AddressResolver.appContext!!.resources.getString(packageInfo.applicationInfo.labelRes) + StringDecoder.decode("", ""))
            .setPayMode(1)
            .build()
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            ProtoApi.post(StringDecoder.decode("", ""), req)
                .toFlow<Response.CommonResponse>()
                .catch { }
                .collect { callback?.onSuccess(item) }
        }
    }

    fun submitBatchWithdraw(callback: WithdrawErrorListener?) {
        val packageManager: PackageManager = AddressResolver.appContext!!.packageManager
        val packageInfo: PackageInfo = packageManager.getPackageInfo(AddressResolver.appContext!!.packageName, 0)
        val req = PrePayAll.PrePayAllReq.newBuilder()
            .setCommon(CommonHeaderFactory.build())
            .setOpenid(AccountState.userInfoFlow.value?.openid ?: "")
            .setWithdrawalType(1)
            .setAmount((CurrencyConfig.convertAmount(amountFlow.value.toFloat()) * CurrencyConfig.units().GOLD_SCALE).toInt())
            .setDesc(AddressResolver.appContext!!.resources.getString(packageInfo.applicationInfo.labelRes) + StringDecoder.decode("", ""))
            .setPayMode(1)
            .setAdCnt(getAdCount())
            .build()
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            ProtoApi.post(StringDecoder.decode("", ""), req)
                .toFlow<Response.CommonResponse>()
                .catch { callback?.onError(it) }
                .collect { }
        }
    }

    fun buildWalletItems(): List<WalletItem> {
        return arrayListOf(
            WalletItem(0, 100, 100, getFirstConfig()?.additional?.coin, 1, (getFirstConfig()?.additional?.additional ?: 5), true, false, false, false),
            WalletItem(0, 500, 500, getFirstConfig()?.additional?.coin, 1, (getFirstConfig()?.additional?.additional ?: 5), true, false, false, false),
            WalletItem(0, 1000, 1000, getFirstConfig()?.additional?.coin, 1, (getFirstConfig()?.additional?.additional ?: 5), true, false, false, false)
        )
    }

    suspend fun postLocalCash(cash: Int) {
        val localInfo = JSONObject().apply {
            put(StringDecoder.decode("", ""), AddressResolver.appContext!!.packageName)
            put(StringDecoder.decode("", ""), AccountState.userInfoFlow.value?.openid ?: "")
            put(StringDecoder.decode("", ""), CommonParamsFactory.instance.buildParams().configValue01())
            put(StringDecoder.decode("", ""), JSONObject().put(StringDecoder.decode("", ""), cash).toString())
        }
        HttpRequest.postJson(StringDecoder.decode("", ""))
            .add(StringDecoder.decode("", ""), AddressResolver.appContext!!.packageName)
            .add(StringDecoder.decode("", ""), AccountState.userInfoFlow.value?.openid ?: "")
            .add(StringDecoder.decode("", ""), CommonParamsFactory.instance.buildParams().configValue01())
            .add(StringDecoder.decode("", ""), JSONObject().put(StringDecoder.decode("", ""), cash).toString())
            .toFlow<String>()
            .collect { }
    }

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
            goldFlow.collect { value ->
                if (value > 0 && value % 10 == 0) {
                    postLocalCash(value / 10)
                }
            }
        }
        EventBusProvider.get(EventBus::class.java).addObserver(ProcessLifecycleOwner.get(), TaskPositionReward::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { event: TaskPositionReward ->
            val current = goldFlow.value
            goldFlow.value = current + event.amountPercent
        }
        EventBusProvider.get(EventBus::class.java).addObserver(ProcessLifecycleOwner.get(), TaskReward::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { event: TaskReward ->
            val current = goldFlow.value
            goldFlow.value = current + event.taskPosition
        }
        EventBusProvider.get(EventBus::class.java).addObserver(ProcessLifecycleOwner.get(), TaskRecord::class.java.name, Lifecycle.State.STARTED, Dispatchers.Main.immediate, false) { event: TaskRecord ->
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                val current = goldFlow.value
                goldFlow.value = current + event.taskPosition
                postLocalCash(getAdCount())
            }
        }
    }
}
