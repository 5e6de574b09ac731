// Replacement for the app's server (see AppServer.kt): its in-memory state and the answer to each request, computed
// from what the request carries and what the state holds. VIP is a paid state: users are not VIP unless grantVip is
// called (tests only). The ad strategy is built with the app's own strategy codec and AES-encrypted with the key of
// the signing stand-in (com.google.okhtp3ex.Entry), the way the app's decrypt path reads it.
package server

import CyroTec.AdConfig
import CyroTec.AdConfig2
import CyroTec.AdSlot2
import CyroTec.ParallelConfig
import CyroTec.toJson
import androidx.core.app.proto.AccountDel
import androidx.core.app.proto.AdSetting
import androidx.core.app.proto.Common.CommonParams
import androidx.core.app.proto.El
import androidx.core.app.proto.FirstTask
import androidx.core.app.proto.GetMarketingRisk
import androidx.core.app.proto.GetPaymentPolicy
import androidx.core.app.proto.GetUinfo
import androidx.core.app.proto.PrePay
import androidx.core.app.proto.PrePayAll
import androidx.core.app.proto.Response.CommonResponse
import androidx.core.app.proto.RewardAdReportDot
import androidx.core.app.proto.RewardAmount
import androidx.core.app.proto.RewardAmountPre
import androidx.core.app.proto.SimpleRequest
import androidx.core.app.proto.UserLogin
import androidx.core.app.proto.UserVipInfo
import androidx.core.app.proto.WithdrawalRecordOuterClass
import com.google.okhtp3ex.Entry
import com.google.protobuf.Any
import com.google.protobuf.Descriptors.Descriptor
import com.google.protobuf.Message
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONArray
import org.json.JSONObject

class ServerState {

    class Answer(val status: Int, val contentType: String, val body: ByteArray)
    class Refused(val status: Int, message: String) : Exception(message)

    class Withdrawal(val amount: Long, val time: Long, val status: Int)

    class User(val openid: String, val nickname: String) {
        var coins = 0L
        var vipType = 0
        var vipExpire = 0L
        var taskReports = 0
        val prices = mutableListOf<Long>()
        val withdrawals = mutableListOf<Withdrawal>()
    }

    val users = LinkedHashMap<String, User>()
    private val devices = HashMap<String, String>()
    val received = mutableListOf<String>()

    /** The one grant of the paid VIP state: only a test calls it. */
    @Synchronized
    fun grantVip(openid: String, userType: Int, expireSeconds: Long) {
        users.getValue(openid).apply { vipType = userType; vipExpire = expireSeconds }
    }

    @Synchronized
    fun answerMessage(type: String, body: ByteArray): Answer {
        received += type
        return Answer(200, "application/x-protobuf", respond(type, body).toByteArray())
    }

    private fun respond(type: String, body: ByteArray): CommonResponse {
        return when (type) {
            name(UserLogin.UserLoginReq.getDescriptor()) -> login(UserLogin.UserLoginReq.parseFrom(body))
            name(GetUinfo.GetUserInfoReq.getDescriptor()) -> GetUinfo.GetUserInfoReq.parseFrom(body).let { req ->
                val user = userOf(req.openid, req.common) ?: return reply(401, "not signed in")
                ok(GetUinfo.GetUserInfoResp.newBuilder().setOpenid(user.openid).setNickname(user.nickname)
                    .setAvatar("").setTaskGold(user.coins.toInt()).build())
            }
            name(El.GetEcpmLevelReq.getDescriptor()) -> El.GetEcpmLevelReq.parseFrom(body).let { req ->
                val user = userOf(req.openid, req.common) ?: return reply(401, "not signed in")
                user.prices += req.pr.toLong()
                ok(El.GetEcpmLevelResp.newBuilder().setLevel(ecpmLevel(user.prices.average())).build())
            }
            name(GetMarketingRisk.GetMarketingReq.getDescriptor()) -> GetMarketingRisk.GetMarketingReq.parseFrom(body).let { req ->
                userOf(req.openid, req.common) ?: return reply(401, "not signed in")
                ok(GetMarketingRisk.GetMarketingResp.getDefaultInstance())
            }
            name(AccountDel.AccountDelReq.getDescriptor()) -> AccountDel.AccountDelReq.parseFrom(body).let { req ->
                val user = userOf(req.openid, req.common) ?: return reply(401, "not signed in")
                users.remove(user.openid)
                devices.values.removeAll { it == user.openid }
                ok(AccountDel.AccountDelResp.getDefaultInstance())
            }
            name(UserVipInfo.UserVipInfoReq.getDescriptor()) -> UserVipInfo.UserVipInfoReq.parseFrom(body).let { req ->
                val user = userOf("", req.common)
                val active = user != null && user.vipExpire > System.currentTimeMillis() / 1000
                ok(UserVipInfo.UserVipInfoResp.newBuilder().setUserType(if (active) user!!.vipType else 0)
                    .setExpireTime(if (active) user!!.vipExpire else 0).build())
            }
            name(AdSetting.GetAdStrategyRequest.getDescriptor()) ->
                ok(AdSetting.GetAdStrategyResponse.newBuilder().setStrategy(encrypt(strategyJson())).build())
            name(RewardAmount.TaskReportRequest.getDescriptor()) -> RewardAmount.TaskReportRequest.parseFrom(body).let { req ->
                val user = userOf(req.openId, req.common) ?: return reply(401, "not signed in")
                val amount = (req.pr / 10).coerceAtLeast(1)
                user.coins += amount
                user.taskReports++
                ok(RewardAmount.RewardAmountResponse.newBuilder()
                    .addRd(RewardAmount.RewardDetail.newBuilder().setAmount(amount)).build())
            }
            name(RewardAmountPre.TaskReportPreRequest.getDescriptor()),
            name(RewardAdReportDot.TaskReportDotRequest.getDescriptor()),
            name(SimpleRequest.SimpleReq.getDescriptor()) -> reply(200, "ok")
            name(FirstTask.GetFirstTaskStatusReq.getDescriptor()) -> FirstTask.GetFirstTaskStatusReq.parseFrom(body).let { req ->
                val user = userOf("", req.common)
                ok(FirstTask.GetFirstTaskStatusResp.newBuilder().setStatus(if ((user?.taskReports ?: 0) == 0) 1 else 0).build())
            }
            name(GetPaymentPolicy.GetPaymentPolicyReq.getDescriptor()) -> GetPaymentPolicy.GetPaymentPolicyReq.parseFrom(body).let { req ->
                val user = userOf(req.openid, req.common) ?: return reply(401, "not signed in")
                reply(200, "balance " + user.coins)
            }
            name(PrePay.PrePayReq.getDescriptor()) -> PrePay.PrePayReq.parseFrom(body).let { req ->
                withdraw(userOf(req.openid, req.common), req.amount.toLong())
            }
            name(PrePayAll.PrePayAllReq.getDescriptor()) -> PrePayAll.PrePayAllReq.parseFrom(body).let { req ->
                withdraw(userOf(req.openid, req.common), req.amount.toLong())
            }
            name(WithdrawalRecordOuterClass.WithdrawalRecordReq.getDescriptor()) ->
                WithdrawalRecordOuterClass.WithdrawalRecordReq.parseFrom(body).let { req ->
                    val user = userOf(req.openid, req.common) ?: return reply(401, "not signed in")
                    val size = req.pageSize.coerceAtLeast(1)
                    val page = user.withdrawals.asReversed().drop((req.pageNum.coerceAtLeast(1) - 1) * size).take(size)
                    ok(WithdrawalRecordOuterClass.WithdrawalRecordResp.newBuilder().addAllList(page.map {
                        WithdrawalRecordOuterClass.WithdrawalRecord.newBuilder().setAmount(it.amount).setTime(it.time)
                            .setStatus(it.status).build()
                    }).build())
                }
            else -> throw Refused(404, "unknown message $type")
        }
    }

    /** The calls without a message type: weekday rules (nothing carried), region stores (a place name in the form), location (a signed form), links. */
    @Synchronized
    fun answerForm(contentType: String?, body: ByteArray): Answer {
        val text = String(body, Charsets.UTF_8)
        val values = if (contentType.orEmpty().startsWith("application/x-www-form-urlencoded")) {
            text.split('&').filter { it.isNotEmpty() }.map { URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        } else emptyList()
        val json = when {
            body.isEmpty() -> { received += "week"; weekRules() }
            contentType.orEmpty().startsWith("application/json") -> { received += "json"; JSONObject().put("code", 200).put("msg", "ok") }
            values.any { it.matches(PLACE) } -> { received += "stores"; stores(values.first { it.matches(PLACE) }) }
            values.any { it.matches(MD5) } -> { received += "location"; location() }
            else -> { received += "links"; links() }
        }
        return Answer(200, "application/json; charset=utf-8", json.toString().toByteArray())
    }

    private fun login(req: UserLogin.UserLoginReq): CommonResponse {
        if (req.code.isBlank()) return reply(400, "no code")
        val openid = "o" + sha256(req.platform.toString() + ":" + req.code).take(16)
        val user = users.getOrPut(openid) { User(openid, "WeChat user " + (users.size + 1)) }
        devices[deviceOf(req.common)] = user.openid
        return reply(200, "ok")
    }

    private fun withdraw(user: User?, amount: Long): CommonResponse {
        if (user == null) return reply(401, "not signed in")
        if (amount <= 0) return reply(400, "no amount")
        if (amount > user.coins) return reply(600010, "Balance too low: " + user.coins + " < " + amount)
        user.coins -= amount
        user.withdrawals += Withdrawal(amount, System.currentTimeMillis() / 1000, 1)
        return reply(200, "ok")
    }

    /** The user the request names, else the one signed in on the requesting device. */
    private fun userOf(openid: String, common: CommonParams): User? = users[openid] ?: users[devices[deviceOf(common)]]

    private fun deviceOf(common: CommonParams) = common.fpkgname + "/" + common.ldid + "/" + common.anid

    private fun ecpmLevel(price: Double): Int {
        val scaled = price / 10000
        return when {
            scaled < 300 -> 1
            scaled < 800 -> 2
            scaled < 1500 -> 3
            else -> 4
        }
    }

    /** The five platforms (GDT 2, Baidu 3, Kuaishou 5, GroMore 1001, TopOn 1002), and on each slot the app loads the
     *  model of the kind its callers show (SLOT_MODELS) from the platforms whose ads of that kind the app takes: GDT's
     *  and Kuaishou's full-screen videos stop at the app's hidden price string (README). */
    fun strategy(): AdConfig2 {
        val platforms = listOf(2, 3, 5, 1001, 1002)
        val slots = SLOT_MODELS.map { (slot, model) ->
            val waterfall = platforms.filter { it != 2 && !(it == 5 && model == 300) }.mapIndexed { i, platform ->
                AdConfig(platform, "$platform$slot", if (model == 600 && platform == 1001) "800" else "$model", 500 - 50 * i, 1)
            }
            AdSlot2(slot, "slot$slot", 1, 3000, null, ParallelConfig(waterfall.size, 3000, waterfall), null)
        }
        return AdConfig2(platforms.associateWith { "app$it" }, platforms, slots)
    }

    /** The strategy in the app's own codec. */
    fun strategyJson(): String = strategy().toJson().toString()

    private fun weekRules(): JSONObject {
        val days = JSONObject()
        for (day in 1..5) days.put(day.toString(), JSONArray().put(day % 10).put((day + 5) % 10))
        return JSONObject().put("code", 200).put("msg", "ok").put("data", JSONObject().put("rules", days))
    }

    /** Three stores in a known place; none in a place the server does not know. */
    private fun stores(place: String): JSONObject {
        val list = JSONArray()
        PLACES[place]?.let { (city, lat, lng) ->
            for (i in 1..3) {
                list.put(JSONObject().put("title", "$city store $i").put("address", "$i Main Street, $city").put("category", "store")
                    .put("province", city).put("city", city).put("district", "District $i").put("tel", "0100000000$i")
                    .put("lat", lat + i / 100.0).put("lng", lng + i / 100.0))
            }
        }
        return JSONObject().put("code", 200).put("message", "ok").put("data", JSONObject().put("stores", list))
    }

    private fun location(): JSONObject {
        val (city, lat, lng) = PLACES.values.first()
        return JSONObject().put("code", 200).put("msg", "ok").put("data", JSONObject().put("province", city)
            .put("city", city).put("county", "Central").put("lat", lat).put("lon", lng))
    }

    /** The four ride links that SimulationViewModel stores (app.region.DeepLink). */
    private fun links() = JSONObject().put("code", 200).put("msg", "ok").put("data", JSONObject()
        .apply { for (app in listOf("didi", "dida", "amap", "caocao")) put(app, "http://127.0.0.1/$app") })

    companion object {
        private val MD5 = Regex("[0-9a-f]{32}")
        private val PLACE = Regex("\\p{L}+( \\p{L}+)*")

        /** Slot -> model: 100 splash, 200 interstitial, 300 full-screen video, 400 rewarded video, 600 banner (GroMore's
         *  banner is its 800), 700 feed. */
        private val SLOT_MODELS = mapOf(1012 to 100, 1020 to 200, 1021 to 100, 1022 to 200, 1023 to 200, 1024 to 200,
            1026 to 400, 1030 to 300, 1040 to 600, 1041 to 700, 1042 to 600, 2000 to 400, 2001 to 400, 2002 to 400,
            2005 to 400, 2006 to 400)
        private val PLACES = mapOf(
            "Beijing" to Triple("Beijing", 39.90, 116.40),
            "Shanghai" to Triple("Shanghai", 31.23, 121.47),
            "Guangzhou" to Triple("Guangzhou", 23.13, 113.26)
        )

        private fun name(descriptor: Descriptor) = descriptor.fullName

        private fun reply(code: Int, msg: String): CommonResponse = CommonResponse.newBuilder().setCode(code).setMsg(msg).build()

        private fun ok(data: Message): CommonResponse =
            CommonResponse.newBuilder().setCode(200).setMsg("ok").setData(Any.pack(data)).build()

        private fun sha256(text: String) =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

        /** AES/CBC with the signing stand-in's key as key and IV, then Base64: what GetAdStrategyResponse.strategy holds. */
        fun encrypt(plain: String): String {
            val key = Entry.decode().toByteArray()
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(key, 0, 16))
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.toByteArray()))
        }
    }
}
