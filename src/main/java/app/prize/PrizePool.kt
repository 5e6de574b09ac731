/*
 * Holds a shared pool of users and decoded tag strings, with random helpers over them. splitAmount
 * breaks a total into random positive shares that sum to it. drawPrize picks one user with
 * replacement, and drawPrizes picks distinct entries without reordering the pool.
 */
package app.prize

import app.text.StringDecoder
import java.util.Collections
import kotlin.random.Random

object PrizePool {

    const val ONE_MINUTE_MS = 1000L * 60

    /**
     * Each of the nine tags is decoded once, when the object is first initialized.
     */
    @JvmField
    val TAG_A = StringDecoder.decode("", "")
    @JvmField
    val TAG_B = StringDecoder.decode("", "")
    @JvmField
    val TAG_C = StringDecoder.decode("", "")
    @JvmField
    val TAG_D = StringDecoder.decode("", "")
    @JvmField
    val TAG_E = StringDecoder.decode("", "")
    @JvmField
    val TAG_F = StringDecoder.decode("", "")
    @JvmField
    val TAG_G = StringDecoder.decode("", "")
    @JvmField
    val TAG_H = StringDecoder.decode("", "")
    @JvmField
    val TAG_I = StringDecoder.decode("", "")

    /**
     * The pool has 31 entries. It is a mutable list on a singleton, so any change to it affects
     * every later draw.
     */
    @JvmField
    val users = arrayListOf(
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", "")),
        User(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
    )

    /**
     * 分配
     */
    fun splitAmount(count: Int, amount: Long): ArrayList<Long> {
        val result = ArrayList<Long>()
        var resultCount = count
        var resultAmount = amount
        // An empty list comes back when the total can't give each share at least 1, or when count
        // is zero or negative.
        if (resultAmount < resultCount) return result
        if (resultCount < 1) return result
        if (resultCount == 1) {
            result.add(resultAmount)
        } else {
            for (i in 0 until resultCount - 1) {
                // The cap is twice the current mean. For example, count 3 and amount 10 give max
                // 6, so the draw is 1 to 5. That leaves at least 5 for the two remaining shares,
                // so every later share can still get at least 1.
                val max = resultAmount / resultCount * 2
                val random = Random.nextLong(max - 1) + 1
                result.add(random)
                resultAmount -= random
                resultCount--
            }
            // The last share takes the remainder, so the shares always sum to amount.
            result.add(resultAmount)
        }
        // Without the shuffle, the remainder share would always sit last.
        Collections.shuffle(result)

        return result
    }

    /**
     * This throws IllegalArgumentException if users is empty.
     */
    fun drawPrize(): User = users[Random.nextInt(0, users.size)]

    fun drawPrizes(count: Int): ArrayList<User> {
        val result = ArrayList<User>()
        // shuffled works on a copy, so users keeps its order. A count above the pool size returns
        // all users, and a negative count makes take throw.
        result.addAll(users.shuffled().take(count))
        return result
    }

}
