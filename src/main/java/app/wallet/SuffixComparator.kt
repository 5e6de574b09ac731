/*
 * Orders CoinState entries by the integer after the last split delimiter in additional.flag.
 */
package app.wallet

import app.text.StringDecoder
import app.text.StringDecoder as Strings

private class SuffixComparator : Comparator<CoinState?> {
    override fun compare(
        first: CoinState?,
        second: CoinState?
    ): Int =
        compareValues(
            first?.additional?.flag?.split(
                StringDecoder.decode(
                    "",
                    ""
                )
            )?.last()?.toInt(),
            second?.additional?.flag?.split(
                StringDecoder.decode(
                    "",
                    ""
                )
            )?.last()?.toInt()
        )
}
