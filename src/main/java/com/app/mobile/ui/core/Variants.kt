package com.app.mobile.ui.core

import app.envcheck.AdPolicy
import app.preload.AdPreloader

fun getPlatformType(): String? {
    AdPreloader.instance.load()
    return AdPolicy.getVariant()
}

fun getUserType(): String? {
    AdPreloader.instance.load()
    return AdPolicy.getVariant()
}

fun getLaunchMode(): String? {
    AdPreloader.instance.load()
    return AdPolicy.getVariant()
}

fun getAbTestGroup(): String? {
    AdPreloader.instance.load()
    return AdPolicy.getVariant()
}

fun getRegionCode(): String? {
    AdPreloader.instance.load()
    return AdPolicy.getVariant()
}

fun getDialogSource(): String? {
    AdPreloader.instance.load()
    return AdPolicy.getVariant()
}

fun getEventPrefix(): String? {
    AdPreloader.instance.load()
    return AdPolicy.getVariant()
}

fun getKeyPrefix(): String? {
    AdPreloader.instance.load()
    return AdPolicy.getVariant()
}

fun getDisplayMode(): String? {
    AdPreloader.instance.load()
    return AdPolicy.getVariant()
}

/** The sign-in variant the wallet page checks before the WeChat login answer. */
val loginType: String?
    get() {
        AdPreloader.instance.load()
        return AdPolicy.getVariant()
    }

/** The platform variant that shows the wallet page's 7-day task. */
val platformTag: String?
    get() {
        AdPreloader.instance.load()
        return AdPolicy.getVariant()
    }

fun currentChannel(): String = app.channel.ChannelManager.channel

fun getDeviceType(): String? {
    AdPreloader.instance.load()
    return AdPolicy.getVariant()
}

/** The signed-in user's id (empty before the WeChat sign-in). */
fun getUserId(): String = identity.IdentityStore.getId()

fun getAppChannel(): String = app.channel.ChannelManager.channel

fun getChannel(): String = app.channel.ChannelManager.channel
