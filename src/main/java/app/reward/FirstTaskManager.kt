package app.reward

import androidx.core.app.proto.FirstTask
import androidx.core.app.proto.Response
import app.api.signed.CommonParamsFactory
import app.api.signed.RequestSigner
import app.task.AdRecord
import app.text.StringDecoder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import app.flow.ResponseTypes
import app.flow.buildResponseFlow
import org.json.JSONException
import app.prefs.PrefsHolder as PreferenceStore

/**
 * 首次任务状态管理器
 */
object FirstTaskManager {

    @JvmField
    val firstTaskDoneKey = StringDecoder.decode("", "")
    @JvmField
    val noviceModeKey = StringDecoder.decode("", "")
    @JvmField
    val pointsKey = StringDecoder.decode("", "")

    /** 是否启用首次任务 */
    var enabled: Boolean = false

    var cachedStatus: AdRecord? = null

    /** The rewarded slot whose ad won the last eCPM race (RewardDialogFragment2). */
    var rewardSlotOverride: Int = 0

    var sessionValue: Int? = null

    /** 判断是否为新手模式 */
    val isNoviceMode: Boolean
        get() = PreferenceStore.get().getBoolean(noviceModeKey, true)

    /** 判断首次任务是否已完成 */
    val isFirstTaskDone: Boolean
        get() = PreferenceStore.get().getBoolean(firstTaskDoneKey, true)

    /** 新手模式且首次任务标记为真 */
    val isFirstTaskReady: Boolean
        get() = isNoviceMode && isFirstTaskDone

    /** 金币是否超过 2500 */
    val hasEnoughPoints: Boolean
        get() = getPoints() > 2500

    fun disable() {
        enabled = false
    }

    fun enable() {
        enabled = true
    }

    /** 清除首次任务标记 */
    fun resetFirstTaskDone() {
        PreferenceStore.get().putBoolean(firstTaskDoneKey, false)
    }

    /** 从服务器获取首次任务状态，由 StatusCollector 更新新手模式 */
    fun fetchFirstTaskStatus() {
        val req = FirstTask.GetFirstTaskStatusReq.newBuilder()
            .setCommon(CommonParamsFactory.buildParams())
            .build()
        GlobalScope.launch {
            val requestBody = RequestSigner.sendRequest(StringDecoder.decode("", ""), req)
            val responseType = ResponseTypes.of(Response.CommonResponse::class.java)
            val flow = buildResponseFlow<Response.CommonResponse>(
                "", "", responseType, requestBody, responseType
            ).catch {
                // 网络失败时不更新状态
            }
            flow.collect(StatusCollector)
        }
    }

    private object StatusCollector : FlowCollector<Response.CommonResponse> {
        override suspend fun emit(value: Response.CommonResponse) {
            handleResponse(value)
        }

        private fun handleResponse(response: Response.CommonResponse) {
            if (response.code == 200) {
                val data = FirstTask.GetFirstTaskStatusResp.parseFrom(
                    response.data.value.toByteArray()
                )
                applyNoviceMode(data.status)
            }
        }
    }

    /** 生成由 length 个 '0' 组成的字符串 */
    fun zeros(length: Int): String {
        val builder = StringBuilder()
        for (i in 1..length) {
            builder.append('0')
        }
        return builder.toString()
    }

    /** 尚未保存广告信息时将其保存到本地 */
    @Throws(JSONException::class)
    fun saveAdBid(
        uuid: String,
        slotId: Int,
        platformId: Int,
        adId: String,
        price: Int
    ) {
        val prefs = PreferenceStore.get()
        if (prefs.contains(StringDecoder.decode("", ""))) return

        val json = AdBid(uuid, slotId, platformId, adId, price)
        prefs.putString(
            StringDecoder.decode("", ""),
            json.toJson().toString()
        )
    }

    @get:JvmName("pointsValue")
    val points: Int get() = getPoints()

    fun isLoggedIn(): Boolean = app.account.AccountManager.isLoggedIn()

    fun getPoints(): Int {
        return PreferenceStore.get().getInt(pointsKey, 0)
    }

    fun setPoints(value: Int) {
        PreferenceStore.get().putInt(pointsKey, value)
    }

    fun getAdInfo(): AdBid? {
        val prefs = PreferenceStore.get()
        val raw = prefs.getString(StringDecoder.decode("", ""), "")
        return fromJson(raw.orEmpty())
    }

    /** 服务器返回状态后的 novice 模式更新。status 为 1 时为新手模式 */
    fun applyNoviceMode(serverNoviceValue: Int) {
        PreferenceStore.get().putBoolean(noviceModeKey, serverNoviceValue == 1)
    }
}
