package app.prize

import app.prefs.PrefsHolder
import LorvaTro.DefaultTaskRewardPolicy
import app.text.StringDecoder
import app.wallet.WalletManager

object Prize {

    val KEY_COINS = StringDecoder.decode("", "")
    val KEY_GEMS = StringDecoder.decode("", "")
    val KEY_SOUND = StringDecoder.decode("", "")

    var label = StringDecoder.decode("", "")
    var tag = StringDecoder.decode("", "")

    fun addCoins(addMoney: Long) {
        val flow = WalletManager.amountFlow
        flow.value = flow.value + addMoney.toInt()
    }

    fun getRewardFor(completeTaskNum: Int): Int =
        DefaultTaskRewardPolicy.rollReward(
            completeTaskNum
        )

    fun hasMinimumBalance(): Boolean = getTotalMoney() >= 50_000L

    fun getTotalMoney(): Long = WalletManager.amountFlow.value.toLong() * 1L

    val level : Int
        get() {
            val i = getCompleteTaskNum()
            return when (i) {
                0 -> {
                    1
                }
                in 1 until 3 -> {
                    2
                }
                in 3 until 6 -> {
                    3
                }
                in 6 until 11 -> {
                    4
                }
                in 11 until 21 -> {
                    5
                }
                in 21 until 51 -> {
                    6
                }
                in 51 until 101 -> {
                    7
                }
                in 101 until 201 -> {
                    8
                }
                in 201 until 321 -> {
                    9
                }
                in 321 until 471 -> {
                    10
                }
                in 471 until 601 -> {
                    11
                }
                in 601 until 801 -> {
                    12
                }
                in 801 until 1201 -> {
                    13
                }
                in 1201 until 1801 -> {
                    14
                }
                in 1800 until 3001 -> {
                    15
                }
                else -> {
                    if (i > 3000) 16 else {
                        1
                    }
                }
            }
        }

    fun disableSound() {
        PrefsHolder.get().putBoolean(KEY_SOUND, false)
    }

    val isSoundEnabled: Boolean
        get() = PrefsHolder.get().getBoolean(KEY_SOUND, true)

    fun getCompleteTaskNum(): Int = PrefsHolder.get().getInt(StringDecoder.decode("", ""), 0)
}
