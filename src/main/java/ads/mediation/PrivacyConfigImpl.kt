/*
 * Hands device identifiers to the ATSDK privacy config: IMEI and OAID come from the app config,
 * and GAID is always empty.
 */
package ads.mediation

import app.frequency.AppContextHolder
import com.anythink.core.api.ATPrivacyConfig

class PrivacyConfigImpl : ATPrivacyConfig {

    override fun getDevImei(): String {
        return AppContextHolder.config.appInfo.imei()
    }

    override fun getDevOaid(): String {
        return AppContextHolder.config.appInfo.oaid()
    }

    override fun getDevGaid(): String {
        return ""
    }
}
