// Stand-in for VasDolly's reader (com.tencent.vasdolly:reader, not served here): reads a channel written into the APK's zip comment.
package com.tencent.vasdolly.reader

import java.io.File
import java.util.zip.ZipFile

object ChannelReader {

    @JvmStatic
    fun getChannelByV1(apk: File?): String? {
        if (apk == null || !apk.isFile) return null
        return try {
            ZipFile(apk).use { it.comment?.takeIf { c -> c.isNotEmpty() } }
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getChannelByV2(apk: File?): String? = null
}
