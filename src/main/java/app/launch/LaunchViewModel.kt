package app.launch

import app.preload.AdPreloader
import DrariZo.AppConfigManager
import DrariZo.ResourceViewModel
import app.prefs.PrefsHolder
import android.app.Application
import androidx.lifecycle.ApplicationLifecycleObserver
import app.channel.ChannelManager
import app.envcheck.AdPolicy
import app.text.StringDecoder
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * ViewModel that decides at launch whether a splash ad may be shown. It uses the
 * cold-launch flag, the ad policy, the channel and the loaded config.
 *
 * @property stateFlow The current [LaunchState]. It starts as [LaunchState.Idle] when
 * [LaunchGate.canProceed] is true, else as [LaunchState.Failed].
 * @property isColdLaunch Whether the application was started cold.
 */
class LaunchViewModel(application: Application) : ResourceViewModel(application) {

    companion object {
        @JvmField
        val KEY_COLD_LAUNCH_AD = StringDecoder.decode("", "")
        @JvmField
        val KEY_SPLASH_AD_RESET = StringDecoder.decode("", "")
        @JvmField
        val KEY_SPLASH_AD_SHOWN = StringDecoder.decode("", "")
        @JvmField
        val KEY_SPLASH_AD_ENABLED = StringDecoder.decode("", "")
        @JvmField
        val KEY_SPLASH_AD_SEEN = StringDecoder.decode("", "")
    }

    var splashAdEnabled = PrefsHolder.get()
        .getBoolean(StringDecoder.decode("", ""), true)
    var showSplashAd = PrefsHolder.get()
        .getBoolean(StringDecoder.decode("", ""), true)

    val isColdLaunch = ApplicationLifecycleObserver.isColdLaunch()

    /** Where the splash is: loading its ad, shown or failed, done. */
    val loadingState = MutableStateFlow<LoadingState>(LoadingState.Idle)

    sealed class LoadingState {
        object Idle : LoadingState()
        object Loading : LoadingState()
        object Success : LoadingState()
        object Error : LoadingState()
        object Completed : LoadingState()
    }

    val stateFlow: MutableStateFlow<LaunchState> by lazy {
        MutableStateFlow(if (LaunchGate.canProceed()) LaunchState.Idle else LaunchState.Failed)
    }

    // On a cold launch, true when the splash ad is enabled and neither shown nor seen.
    fun shouldShowColdLaunchAd(): Boolean {
        if (!isColdLaunch) return false
        AdPreloader.getInstance().preload()
        if (!AdPolicy.isSplashEnabled()) return false
        AdPreloader.getInstance().preload()
        if (AdPolicy.isSplashShown()) return false
        AdPreloader.getInstance().preload()
        if (AdPolicy.isSplashSeen()) return false
        return true
    }

    // Same checks as shouldShowColdLaunchAd, gated by needSplashAd instead of the cold-launch flag.
    fun shouldShowWarmLaunchAd(needSplashAd: Boolean): Boolean {
        if (!needSplashAd) return false
        AdPreloader.getInstance().preload()
        if (!AdPolicy.isSplashEnabled()) return false
        AdPreloader.getInstance().preload()
        if (AdPolicy.isSplashSeen()) return false
        AdPreloader.getInstance().preload()
        if (AdPolicy.isSplashShown()) return false
        return true
    }

    // True when the splash ad is enabled, the channel matches, or the loaded config sets pureShowAd.
    fun shouldShowSplashAd(needSplashAd: Boolean): Boolean {
        if (!needSplashAd) return false
        AdPreloader.getInstance().preload()
        if (AdPolicy.isSplashEnabled()) return true
        if (ChannelManager.instance.channel == StringDecoder.decode("", "")) return true
        val config = AppConfigManager.instance.loadConfig()
        return config != null && config.pureShowAd == true
    }

    // Stores false under KEY_SPLASH_AD_SEEN.
    fun clearColdLaunchFlag() {
        PrefsHolder.get().putBoolean(KEY_SPLASH_AD_SEEN, false)
    }

    // Stores false under KEY_SPLASH_AD_ENABLED.
    fun clearSplashAdSeenFlag() {
        PrefsHolder.get().putBoolean(KEY_SPLASH_AD_ENABLED, false)
    }
}
