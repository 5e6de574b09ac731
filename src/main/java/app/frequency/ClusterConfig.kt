/*
 * Holds the settings the ad layer runs with, fixed once built. The Builder collects values through
 * chainable setters, build passes the Builder to the private constructor, and each property copies
 * the Builder's value at that moment. Nested helpers are built on top of those values, and many of
 * their members read the PrivacyConfig or this config each time they are called instead of storing
 * answers. As a result, an overridden PrivacyConfig is asked again on every access. Properties are
 * set in declaration order, and the derived helpers rely on that order.
 */
package app.frequency

import app.ads2.AdEventListener
import com.b.w.ad.pangle.gather.ICheckPanglePluginVersionExistingSwitch
import org.json.JSONObject

class ClusterConfig private constructor(builder: Builder) {
    val isDebug: Boolean = builder.isDebug
    val defaultStrategy: Boolean = builder.defaultStrategy
    val privacyConfig: PrivacyConfig = builder.privacyConfig
    val activityGetter: ActivityGetter? = builder.activityGetter
    val trackListener: TrackListener? = builder.trackListener
    val adEventListener: AdEventListener? = builder.adEventListener
    val checkPanglePluginVersionExistingSwitch: ICheckPanglePluginVersionExistingSwitch? = builder.checkPanglePluginVersionExistingSwitch
    val gromoreCustomLocalConfig: JSONObject? = builder.gromoreCustomLocalConfig
    val appName: String = builder.appName
    val channel: String = builder.channel
    /**
     * Declared after privacyConfig, which it captures, because Kotlin runs property initializers
     * from top to bottom.
     */
    val deviceInfo: DeviceInfo = DeviceInfo(privacyConfig)
    /**
     * Receives this before construction ends. AppInfo only stores the reference and reads config
     * fields inside its methods, so calls made after build see every field set.
     */
    val appInfo: AppInfo = AppInfo(this)
    val filters: Filters = Filters()
    val envInfo: EnvInfo = EnvInfo()
    /**
     * Works like AppInfo: getUserId reaches deviceInfo through this config at call time, not
     * during construction.
     */
    val settings: Settings = Settings(this)

    /** Device identifiers the ad SDKs ask for, read from the privacy config. */
    class DeviceInfo(private val privacyConfig: PrivacyConfig) {
        // These two are fixed empty strings, so Settings.getUserId always returns an empty string.
        val userId: String = ""
        val publisherDid: String = ""
        // These are custom getters, not stored values. Each read calls the PrivacyConfig again, so
        // an override whose answer changes is seen on the next read.
        val androidId: String get() = privacyConfig.getAndroidId()
        val imei: String get() = privacyConfig.getImei()
        val oaid: String get() = privacyConfig.oaid
        val macAddress: String get() = privacyConfig.getMacAddress()
        val allowed: Boolean get() = privacyConfig.isAllowed()
    }

    /** TopOn source errors ("code,message") after which its networks are filtered out; none set. */
    class Filters {
        val ignoredCodes: List<String>? = null
    }

    /** The user id of content requests, and whether the SDKs may load fully (not when limited to necessary device info). */
    class Settings(private val config: ClusterConfig) {
        fun getUserId(): String = config.deviceInfo.userId
        /**
         * Inverts isLimited. The default PrivacyConfig reports false, so full load stays enabled
         * unless a subclass limits it.
         */
        fun isFullLoadEnabled(): Boolean = !config.privacyConfig.isLimited
    }

    /** The ad environment named in TopOn reward requests. */
    class EnvInfo {
        fun adsEnv(): String = ""
    }

    /** App identity and device ids handed to TopOn. */
    class AppInfo(private val config: ClusterConfig) {
        fun imei(): String = config.privacyConfig.getImei()
        fun oaid(): String = config.privacyConfig.oaid
        fun appKey(): String = ""
        fun channelId(): String = config.channel
        fun appName(): String = config.appName
        /**
         * Uses the stored context's package name, or an empty string when getContextOrNull returns
         * null.
         */
        fun appId(): String = AppContextHolder.getContextOrNull()?.packageName ?: ""
    }

    /**
     * Mutable collector with working defaults: a default PrivacyConfig, empty name and channel,
     * both flags false and every listener null. Each with-method returns the same Builder, so
     * calls can be chained.
     */
    class Builder {
        var isDebug: Boolean = false
        var defaultStrategy: Boolean = false
        var privacyConfig: PrivacyConfig = PrivacyConfig()
        var activityGetter: ActivityGetter? = null
        var trackListener: TrackListener? = null
        var adEventListener: AdEventListener? = null
        var checkPanglePluginVersionExistingSwitch: ICheckPanglePluginVersionExistingSwitch? = null
        var gromoreCustomLocalConfig: JSONObject? = null
        var appName: String = ""
        var channel: String = ""

        fun withDebug(debug: Boolean): Builder {
            this.isDebug = debug
            return this
        }

        fun withDefaultStrategy(strategy: Boolean): Builder {
            this.defaultStrategy = strategy
            return this
        }

        fun withPrivacyConfig(privacyConfig: PrivacyConfig): Builder {
            this.privacyConfig = privacyConfig
            return this
        }

        fun withTrackListener(trackListener: TrackListener): Builder {
            this.trackListener = trackListener
            return this
        }

        fun withAdEventListener(adEventListener: AdEventListener): Builder {
            this.adEventListener = adEventListener
            return this
        }

        fun withActivityGetter(activityGetter: ActivityGetter): Builder {
            this.activityGetter = activityGetter
            return this
        }

        fun withCheckPanglePluginVersionExistingSwitch(checkPanglePluginVersionExistingSwitch: ICheckPanglePluginVersionExistingSwitch): Builder {
            this.checkPanglePluginVersionExistingSwitch = checkPanglePluginVersionExistingSwitch
            return this
        }

        /**
         * Unlike the other setters, this one accepts null, so a caller can clear a value set
         * earlier.
         */
        fun withGromoreCustomLocalConfig(gromoreCustomLocalConfig: JSONObject?): Builder {
            this.gromoreCustomLocalConfig = gromoreCustomLocalConfig
            return this
        }

        fun withAppName(appName: String): Builder {
            this.appName = appName
            return this
        }

        fun withChannel(channel: String): Builder {
            this.channel = channel
            return this
        }

        /**
         * Each call makes a new ClusterConfig with fresh helpers. Later changes to the Builder
         * don't alter configs already built, but objects such as the PrivacyConfig are shared as
         * the same instance.
         */
        fun build(): ClusterConfig {
            return ClusterConfig(this)
        }
    }
}
