/*
 * Tags each channel source so getChannelFor can pick the strategy whose platform matches.
 */
package app.channel

sealed class ChannelPlatform {
    // meta-data中读取
    object MetaDataPlatform : ChannelPlatform()

    object TurboPlatform : ChannelPlatform()

    // apk文件读取
    object ApkPlatform : ChannelPlatform()

    // contentProvider获取
    object ProviderPlatform : ChannelPlatform()
}
