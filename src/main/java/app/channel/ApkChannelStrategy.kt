/*
 * Reads the channel from the installed APK file found through ChannelManager's context. It tries
 * the V2 reader first and falls back to V1 only when V2 returns null.
 */
package app.channel

import com.tencent.vasdolly.reader.ChannelReader
import java.io.File

class ApkChannelStrategy : ChannelStrategy {
    override fun get(): String? {
        var channel: String?
        val apk = ChannelManager.appContext?.applicationInfo?.sourceDir?.let { File(it) }

        channel = ChannelReader.getChannelByV2(apk)
        // An empty string from V2 is kept, and ChannelManager then skips it.
        if (channel == null) {
            channel = ChannelReader.getChannelByV1(apk)
        }
        return channel
    }

    override val platform: ChannelPlatform
        get() = ChannelPlatform.ApkPlatform
}
