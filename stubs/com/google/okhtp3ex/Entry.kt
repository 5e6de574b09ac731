// Stand-in for the request-signing SDK (com.google.okhtp3ex, no Maven package): the AES key and the parameter signature.
package com.google.okhtp3ex

import android.content.Context
import java.security.MessageDigest
import java.util.SortedMap

object Entry {

    @JvmStatic
    fun decode(): String = "0123456789abcdef"

    @JvmStatic
    fun HeartBeat(context: Context, params: SortedMap<String, Any>): String {
        val source = StringBuilder(context.packageName)
        for ((key, value) in params) {
            source.append(key).append('=').append(value).append('&')
        }
        val digest = MessageDigest.getInstance("SHA-256").digest(source.toString().toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }
}
