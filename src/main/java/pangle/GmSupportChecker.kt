package pangle

import support.AdReflectionHelper

/** Tells whether Pangle's GroMore mediation is in the app. */
object GmSupportChecker {

    @JvmStatic
    fun isGmSupported(): Boolean =
        AdReflectionHelper.findClass("com.bytedance.sdk.openadsdk.mediation.init.MediationConfig") != null
}
