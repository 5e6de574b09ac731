/*
 * Answers connectivity questions for the app and reads text files. Transport checks use
 * NetworkCapabilities of the active network from API 23 (M) on, and the older NetworkInfo type
 * below that. getActiveNetworkType also falls back to getNetworkType when the newer API throws
 * NoSuchMethodError, and isDisconnected builds on it. Address lookups walk NetworkInterface
 * enumerations and return an empty string when nothing matches or an exception is swallowed. Each
 * system service name and charset name comes from StringDecoder rather than a literal.
 */
package app.image

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import app.info.AppContextHolder
import app.text.StringDecoder
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.nio.charset.Charset
import java.util.Collections
import java.util.LinkedList
import java.util.Locale

object NetworkUtils {
    /**
     * Masks each signed byte to 0..255 before formatting, so byte -1 becomes 255 and then "FF";
     * values below 0x10 get the decoded prefix first, so 0x0A gives the prefix followed by "A".
     */
    fun bytesToHex(bytes: ByteArray): String? {
        val stringBuilder = StringBuilder()
        for (b in bytes) {
            val intValue = b.toInt() and 0xFF
            if (intValue < 0x10) stringBuilder.append(StringDecoder.decode("", ""))
            stringBuilder.append(Integer.toHexString(intValue).uppercase(Locale.getDefault()))
        }
        return stringBuilder.toString()
    }
    
    /**
     * Uses the older NetworkInfo API and maps only the WiFi and mobile types; every other type,
     * and no active network, gives NONE.
     */
    fun getNetworkType(context: Context): NetworkType {
        val connectivityManager = context.getSystemService(StringDecoder.decode("", "")) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo != null) {
            when (networkInfo.type) {
                (ConnectivityManager.TYPE_WIFI) -> {
                    return NetworkType.WIFI
                }

                (ConnectivityManager.TYPE_MOBILE) -> {
                    return NetworkType.CELLULAR
                }

                else -> return NetworkType.NONE
                
            }
        } else {
            return NetworkType.NONE
        }
    }
    
    /**
     * Reads from the process-wide context in AppContextHolder instead of taking a Context, and
     * yields null when no connection info is available.
     */
    fun getWifiBssid(): String? {
        val appContext = AppContextHolder.appContext
        val wifiManager = appContext.getApplicationContext()
            .getSystemService(StringDecoder.decode("", "")) as WifiManager
        val connectionInfo = wifiManager.connectionInfo

        return connectionInfo?.bssid
    }
    
    /**
     * Returns the first non-loopback address of the requested family in interface enumeration
     * order, without checking whether the interface is up. For example, with useIPv4 false,
     * "fe80::1%wlan0" becomes "FE80::1".
     */
    fun getIpAddress(useIPv4: Boolean): String? {
        try {
            val interfaces: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                val addrs: List<InetAddress> = Collections.list(intf.getInetAddresses())
                for (addr in addrs) {
                    if (!addr.isLoopbackAddress) {
                        val sAddr: String = addr.hostAddress
                        // IPv6 text always contains a colon, so the absence of one marks an IPv4
                        // address.
                        val isIPv4 = sAddr.indexOf(':') < 0
                        if (useIPv4) {
                            if (isIPv4) return sAddr
                        } else {
                            if (!isIPv4) {
                                val delim = sAddr.indexOf('%') // drop ip6 zone suffix
                                return if (delim < 0) sAddr.uppercase(Locale.getDefault()) else sAddr.substring(
                                    0,
                                    delim
                                ).uppercase(Locale.getDefault())
                            }
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        } // eat exceptions
        // Reached when no address matches or an exception was swallowed; callers get an empty
        // string rather than null.
        return ""
    }
    
    /**
     * Unlike getIpAddress, it skips interfaces that are down or loopback and upper-cases with
     * Locale.ROOT.
     */
    fun getIpAddressByInterfaces(useIPv4: Boolean = true): String {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            val addrs = LinkedList<InetAddress>()

            while (interfaces.hasMoreElements()) {
                val intf = interfaces.nextElement()
                if (!intf.isUp || intf.isLoopback) {
                    continue
                }

                val enumIpAddr = intf.inetAddresses
                while (enumIpAddr.hasMoreElements()) {
                    // Each address is added to the front of the list, so the last address of the
                    // last up interface is examined first and wins when several match.
                    addrs.addFirst(enumIpAddr.nextElement())
                }
            }

            for (addr in addrs) {
                if (!addr.isLoopbackAddress) {
                    val sAddr = addr.hostAddress
                    if (sAddr != null) {
                        val isIPv4 = sAddr.indexOf(':') < 0
                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr
                        } else {
                            if (!isIPv4) {
                                val delim = sAddr.indexOf('%')
                                return if (delim < 0)
                                    sAddr.uppercase(Locale.ROOT)
                                else
                                    sAddr.substring(0, delim).uppercase(Locale.ROOT)
                            }
                        }
                    }
                }
            }
        } catch (ignored: SocketException) {
            ignored.printStackTrace()
        }

        return ""
    }
    
    /**
     * A null interfaceName matches the first enumerated interface. The first matching interface
     * decides the result: if it has no hardware address, an empty string is returned at once
     * without trying later interfaces.
     */
    fun getMacAddress(interfaceName: String?): String {
        try {
            val interfaces: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equals(interfaceName, ignoreCase = true)) continue
                }
                val mac = intf.hardwareAddress ?: return ""
                val buf = StringBuilder()
                for (aMac in mac) buf.append(String.format((StringDecoder.decode("", "")), aMac))
                // Removes the last character of the joined text once all bytes are formatted, and
                // only when something was appended.
                if (buf.length > 0) buf.deleteCharAt(buf.length - 1)
                return buf.toString()
            }
        } catch (ignored: Exception) {
        } // eat exceptions
        return ""
    }
    
    /**
     * Maps the NetworkInfo subtype to 2, 3 or 4. LTE gives 4, or 2 when roaming. EVDO_0 gives 3,
     * or 2 when roaming. GPRS, EDGE and CDMA give 2, UMTS and HSDPA give 3, and any other subtype
     * keeps the default of 2.
     */
    fun getMobileNetworkType(context: Context, networkInfo: NetworkInfo): Int {
        var netWorkType = 2
        val networkType = networkInfo.subtype
        val telephonyManager = context.getSystemService(StringDecoder.decode("", "")) as TelephonyManager

        when (networkType) {
            TelephonyManager.NETWORK_TYPE_LTE -> {
                if (telephonyManager.isNetworkRoaming) {
                    netWorkType = 2
                } else {
                    netWorkType = 4
                }
                return netWorkType
            }

            TelephonyManager.NETWORK_TYPE_EVDO_0 -> {
                if (telephonyManager.isNetworkRoaming) {
                    netWorkType = 2
                } else {
                    netWorkType = 3
                }
                return netWorkType
            }

            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE -> {
                netWorkType = 2
                return netWorkType
            }

            TelephonyManager.NETWORK_TYPE_CDMA -> {
                if (telephonyManager.isNetworkRoaming) {
                    netWorkType = 2
                } else {
                    netWorkType = 2
                }
                return netWorkType
            }

            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_HSDPA -> {
                netWorkType = 3
                return netWorkType
            }

            else -> return netWorkType
        }
    }
    
    /**
     * Cellular is tested before WiFi, so a network reporting both transports is classed as
     * CELLULAR. Null capabilities, or neither transport, end in NONE.
     */
    fun getActiveNetworkType(context: Context): NetworkType {
        val connectivityManager = context.getSystemService(StringDecoder.decode("", "")) as ConnectivityManager
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            try {
                if (connectivityManager.activeNetwork == null) return NetworkType.NONE
                val networkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                if (networkCapabilities != null) {
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return NetworkType.CELLULAR
                    }
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return NetworkType.WIFI
                    }
                }
            } catch (e: NoSuchMethodError) {
                e.printStackTrace()
                return getNetworkType(context)
            }
        } else {
            return getNetworkType(context)
        }
        return NetworkType.NONE
    }
    
    /**
     * Returns null when the decoded charset name cannot be resolved or encoding throws, since the
     * exception is swallowed.
     */
    fun toBytes(key: String): ByteArray? {
        var bytes: ByteArray? = null
        try {
            bytes = key.toByteArray(Charset.forName((StringDecoder.decode("", ""))))
        } catch (e: Exception) {
        }
        return bytes
    }
    
    /**
     * Goes through the application context for the WifiManager and may return null.
     */
    fun getWifiInfo(context: Context): WifiInfo? {
        val wifiManager = context.getApplicationContext().getSystemService(StringDecoder.decode("", ""))
                as WifiManager
        return wifiManager.connectionInfo
    }
    
    /**
     * On M and later, an active network counts only with a WiFi, cellular or Ethernet transport;
     * before M, the legacy isConnected flag decides.
     */
    fun isConnected(context: Context): Boolean {
        val cm = context.getSystemService(StringDecoder.decode("", ""))
                as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val nc = cm.getNetworkCapabilities(cm.activeNetwork)
            if (nc != null) {
                return (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
            }
            return false
        } else {
            val netInfo = cm.activeNetworkInfo
            return netInfo != null && netInfo.isConnected
        }
    }
    
    /**
     * On M and later, only the cellular transport flag is checked; before M, the network must also
     * be connected and be of mobile type.
     */
    fun isMobileConnected(context: Context): Boolean {
        val cm = context.getSystemService(StringDecoder.decode("", ""))
                as ConnectivityManager
        var isMobile = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val nc =
                cm.getNetworkCapabilities(cm.activeNetwork)
            if (nc != null) {
                isMobile = (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        )
            }
        } else {
            val netInfo = cm.activeNetworkInfo
            isMobile = netInfo != null && netInfo.isConnected && netInfo.type == ConnectivityManager.TYPE_MOBILE
        }
        return isMobile
    }
    
    /**
     * True exactly when getActiveNetworkType yields NONE, so it inherits that method's version
     * checks and fallback.
     */
    fun isDisconnected(context: Context): Boolean {
        val networkType = getActiveNetworkType(context)
        return (networkType == NetworkType.NONE)
    }
    
    /**
     * Mirrors isMobileConnected for the WiFi transport and the WiFi type.
     */
    fun isWifiConnected(context: Context): Boolean {
        val cm = context.getSystemService(StringDecoder.decode("", ""))
                as ConnectivityManager
        var isWifi = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val nc =
                cm.getNetworkCapabilities(cm.activeNetwork)
            if (nc != null) {
                isWifi = nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            }
        } else {
            val netInfo = cm.activeNetworkInfo
            isWifi = netInfo != null && netInfo.isConnected && netInfo.type == ConnectivityManager.TYPE_WIFI
        }
        return isWifi
    }
    
    /**
     * 将文本文件中的内容读入到字符串中。
     * 支持带BOM得UTF文件。
     */
    @Throws(IOException::class)
    fun readFileAsString(filePath: String?): String? {
        var resutlt: String? = null
        // The stream is opened outside the try, so a missing file throws to the caller before any
        // cleanup is needed.
        val `in` = BufferedInputStream(FileInputStream(filePath), 1024)
        try {
            val result = ByteArrayOutputStream(1024)
            val buffer = ByteArray(1024)
            var length = -1
            var total = 0
            var bomed = false
            while (`in`.read(buffer).also { length = it } != -1) {
                // Only the first chunk is checked for the BOM. total is only increased in this
                // branch, so every later chunk goes to the else branch and is copied unchanged.
                if (total == 0) {
                    // 截掉BOM
                    if (buffer[0] == 239.toByte() && buffer[1] == 187.toByte() && buffer[2] == 191.toByte()
                    ) {
                        // Writes the first chunk minus its leading three bytes, e.g. a 1024-byte
                        // first read contributes 1021 bytes.
                        result.write(buffer, 3, length - 3)
                        bomed = true
                    } else {
                        result.write(buffer, 0, length)
                    }
                    total += length
                } else {
                    result.write(buffer, 0, length)
                }
            }
            // All collected bytes are decoded as UTF-8 regardless of whether a BOM was found.
            resutlt = String(result.toByteArray(), Charsets.UTF_8)
        } finally {
            try {
                // Close failures are swallowed, so they never hide the result or an earlier
                // exception.
                `in`.close()
            } catch (e: Exception) {
            }
        }
        return resutlt
    }
}
