/*
 * Every channel source implements this: get returns the channel or null, and platform tags the
 * source.
 */
package app.channel

interface ChannelStrategy {
    fun get(): String?
    val platform: ChannelPlatform
}
