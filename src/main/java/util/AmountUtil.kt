package util

import app.info.roundFloat

/** Cash amounts as the withdraw page shows them: floored to two decimals. */
object AmountUtil {

    fun converter(amount: Float): Float = amount.roundFloat(2)
}
