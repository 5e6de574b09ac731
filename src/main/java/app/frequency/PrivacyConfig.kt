/*
 * Supplies device identity and privacy answers through open members meant to be overridden. Every
 * default is permissive or empty: collection is allowed and not limited, ids are empty strings,
 * lists are null and retries are zero. The DeviceInfo, AppInfo and Settings classes in
 * ClusterConfig query it on each call.
 */
package app.frequency

open class PrivacyConfig {

    /**
     * This default of true is what DeviceInfo.allowed reports unless a subclass overrides it.
     */
    open fun isAllowed(): Boolean = true

    open fun readStrategy(): String? = null
    /**
     * @return 是否仅限使用必要的设备信息，默认为false
     */
    open val isLimited: Boolean
        get() {
            // Settings.isFullLoadEnabled negates this value, so the default of false keeps full
            // loading on.
            return false
        }

    /**
     * @return OAID，默认为空字符串
     */
    open val oaid: String
        get() {
            return ""
        }

    /**
     * @return 设备 AndroidID，默认为空字符串
     */
    open fun getAndroidId(): String {
        return ""
    }

    /**
     * @return Mac 地址，默认为空字符串
     */
    open fun getMacAddress(): String {
        return ""
    }

    /**
     * @return IMEI，默认为空字符串
     */
    open fun getImei(): String {
        return ""
    }

    /**
     * @return 设备的位置，默认为空字符串
     */
    open fun getLocation(): String {
        return ""
    }

    /**
     * @return 设备的类型，默认为空字符串
     */
    open val deviceModel: String
        get() {
            return ""
        }

    /**
     * @return 设备 User-Agent
     */
    open val userAgent: String
        get() {
            return ""
        }

    /**
     * @return 设备已安装应用包名列表，默认为null
     */
    open val installedPackages: MutableList<String>?
        get() {
            return null
        }

    /**
     * @return 重新请求广告的间隔，默认为0
     */
    open fun getRetryInterval(): Int {
        return 0
    }

    /**
     * @return 重新请求广告的次数，默认为0
     */
    open val retryCount: Int
        get() {
            return 0
        }
}
