package app.currency.ext

import LorvaTro.RemoteTaskRewardPolicy
import app.currency.CurrencyConfig

/** Cash value of [coins] at the current reward scale (coins per unit of cash). */
fun CurrencyConfig.convertAmount(coins: Float): Float = coins / RemoteTaskRewardPolicy.getRewardScale()
