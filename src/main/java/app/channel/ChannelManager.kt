/*
 * Holds the app context and the default channel, and resolves the channel by asking each strategy
 * in a fixed order. Call init first: until then appContext is null and every strategy has no
 * context.
 */
package app.channel

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object ChannelManager {

    val instance: ChannelManager get() = this

    internal var appContext: Context? = null

    private var initialized = false

    private var defaultChannel: String = ""

    private val strategies: Array<ChannelStrategy> by lazy {
        arrayOf(
            MetaDataChannelStrategy(),
            TurboChannelStrategy(),
            ApkChannelStrategy(),
            ProviderChannelStrategy()
        )
    }

    /**
     * The first non-null, non-empty result wins, so empty metadata falls through to Turbo. If all
     * strategies fail, the default is returned, which is empty before init. Nothing is cached
     * here.
     */
    val channel: String
        get() {
            for (strategy in strategies) {
                strategy.get()?.let { channel -> if (channel.isNotEmpty()) return channel }
            }
            return defaultChannel
        }

    /**
     * Unlike channel, an empty result from the matching strategy is returned as is. The default is
     * used only for null.
     */
    fun getChannelFor(platform: ChannelPlatform): String {
        return strategies.find { it.platform == platform }?.get() ?: defaultChannel
    }

    fun init(context: Context, defaultChannel: String) {
        // Later calls are ignored, so the first context and default stay.
        if (initialized) return
        initialized = true
        ChannelManager.defaultChannel = defaultChannel

        appContext = context
    }
}
