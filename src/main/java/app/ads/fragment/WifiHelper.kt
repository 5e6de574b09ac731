package app.ads.fragment

import app.frequency.AppContextHolder as AppHolder
import app.text.StringDecoder
import android.annotation.SuppressLint
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager

/**
 * Utility helper for interacting with Wi-Fi functionality on the device.
 *
 * Provides wrappers for scanning unique Wi-Fi networks, checking Wi-Fi state,
 * and enabling/disabling Wi-Fi programmatically.
 */
object WifiHelper {
    /**
     * Returns a list of unique Wi-Fi scan results (networks) with non-empty SSIDs,
     * or null when no scan results are available.
     *
     * Scans are filtered to only include networks with unique SSIDs.
     */
    @SuppressLint("MissingPermission")
    fun getUniqueNamedScans(): List<ScanResult>? =
        (AppHolder.getInstance().getContext().applicationContext.getSystemService(StringDecoder.decode("", "")))
            .let { it as WifiManager }
            .scanResults
            ?.filter { it.SSID.isNotEmpty() }
            ?.distinctBy { it.SSID }

    /**
     * Checks whether Wi-Fi is currently enabled on the device.
     */
    fun isWifiEnabled2(): Boolean =
        (AppHolder.getInstance().getContext().applicationContext.getSystemService(StringDecoder.decode("", "")))
            .let { it as WifiManager }
            .isWifiEnabled

    /**
     * Enables or disables Wi-Fi on the device.
     *
     * @param enable `true` to enable Wi-Fi; `false` to disable.
     */
    @Suppress("DEPRECATION")
    fun setWifiEnabled2(enable: Boolean): Boolean =
        (AppHolder.getInstance().getContext().applicationContext.getSystemService(StringDecoder.decode("", "")))
            .let { it as WifiManager }
            .setWifiEnabled(enable)
}
