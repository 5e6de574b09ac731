/*
 * Returns the channel TurboHelper reports for ChannelManager's context, which is null until init
 * runs.
 */
package app.channel

import com.kwai.monitor.payload.TurboHelper

class TurboChannelStrategy : ChannelStrategy {

    override fun get(): String? {
        return TurboHelper.getChannel(ChannelManager.appContext)
    }

    override val platform: ChannelPlatform
        get() = ChannelPlatform.TurboPlatform
}
