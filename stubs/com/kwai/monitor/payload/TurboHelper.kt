// Stand-in for Kuaishou's channel helper (com.kwai.monitor, not served here): an APK without a Kuaishou payload has no channel.
package com.kwai.monitor.payload

import android.content.Context

object TurboHelper {

    @JvmStatic
    fun getChannel(context: Context?): String? = null
}
