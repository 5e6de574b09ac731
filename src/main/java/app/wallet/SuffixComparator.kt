package app.wallet

import app.text.Strings

private class SuffixComparator : Comparator<CoinState?> {
    override fun compare(
        first: CoinState?,
        second: CoinState?
    ): Int =
        compareValues(
            first?.additional?.flag?.split(
                Strings.StringDecoder.decode(
                    "",
                    ""
                )
            )?.last()?.toInt(),
            second?.additional?.flag?.split(
                Strings.StringDecoder.decode(
                    "",
                    ""
                )
            )?.last()?.toInt()
        )
}
