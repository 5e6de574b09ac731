/*
 * Holds seven novice reward settings as an immutable data class and overrides the generated
 * toString, so each value is preceded by a label that StringDecoder.decode produces at call time,
 * ending with a closing parenthesis.
 */
package DrariZo

import app.text.StringDecoder

data class NoviceRewardConfig(
    val noviceRewardShow: Int,
    val noviceRewardGet: Int,
    val noviceDoubleRewardShow: Int,
    val noviceDoubleRewardGet: Int,
    val rewardCeilingValue: Int,
    val hugeCashItems: List<Int>?,
    val rewardLimit: Int
) {
    // Field labels are kept encoded and decoded at runtime
    override fun toString(): String = buildString {
        append(StringDecoder.decode("", ""))
        append(noviceRewardShow)
        append(StringDecoder.decode("", ""))
        append(noviceRewardGet)
        append(StringDecoder.decode("", ""))
        append(noviceDoubleRewardShow)
        append(StringDecoder.decode("", ""))
        append(noviceDoubleRewardGet)
        append(StringDecoder.decode("", ""))
        append(rewardCeilingValue)
        append(StringDecoder.decode("", ""))
        // A null hugeCashItems list is appended as the text null, because StringBuilder.append of
        // a nullable object writes its string form.
        append(hugeCashItems)
        append(StringDecoder.decode("", ""))
        append(rewardLimit)
        append(')')
    }
}
