package app.wallet

import DrariZo.AppConfigManager

/** Holder of the reward config, read again after each withdrawal. */
object AdRewardHolder {

    fun fetchConfigGames() {
        AppConfigManager.instance.loadConfig()
    }
}
