package app.channel

import metadata.MetaDataReader

/**
 * Returns what MetaDataReader reads using ChannelManager's context, which is null before init.
 */
class MetaDataChannelStrategy :ChannelStrategy {

    override fun get(): String? {
        return MetaDataReader.readChannel(ChannelManager.appContext)
    }

    override val platform: ChannelPlatform
        get() = ChannelPlatform.MetaDataPlatform
}
