/*
 * Reads the device brand and model from Build, and the Wi-Fi MAC and IPv4 address from the
 * WifiManager's current connection info.
 */
package app.info

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import app.text.StringDecoder as Strings

class DeviceInfo {
    fun getBrand(): String = Build.BRAND

    fun getModel(): String = Build.MODEL

    fun getMacAddress2(context: Context): String = with(context) {
        val mWifiManager: WifiManager =
            applicationContext.getSystemService(Strings.decode("", "")) as WifiManager
        val info: WifiInfo = mWifiManager.connectionInfo
        return info.macAddress
    }

    fun getIpAddress2(context: Context): String = with(context) {
        val wifiManager = applicationContext.getSystemService(Strings.decode("", "")) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        val ipAddress = wifiInfo.ipAddress
        // The masks pass the int's bytes lowest first, so 0x0100A8C0 yields 192, 168, 0, 1 in that
        // order.
        return String.format(
            Strings.decode("", ""),
            (ipAddress and 0xff),
            (ipAddress shr 8 and 0xff),
            (ipAddress shr 16 and 0xff),
            (ipAddress shr 24 and 0xff),
        )
    }
}
