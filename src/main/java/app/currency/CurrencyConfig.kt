package app.currency

/** Money units of withdrawals: the server counts cash in ten-thousandths of the currency unit. */
object CurrencyConfig {

    fun exchange(): Exchange = Exchange(units().GOLD_SCALE.toFloat())

    fun units(): Units = Units

    /** Server amount per unit of cash. */
    class Exchange(val rate: Float)

    object Units {
        const val GOLD_SCALE = 10000
    }
}
