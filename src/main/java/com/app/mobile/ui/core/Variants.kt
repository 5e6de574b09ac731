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

fun getChannel(): String = app.channel.ChannelManager.channel
