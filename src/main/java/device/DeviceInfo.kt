package device

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import app.device.DeviceConfig
import app.envcheck.AdPolicy
import app.info.AppContextHolder
import java.util.Locale

/** The device facts sent with every server request (package, ids, ROM, network and country). */
object DeviceInfo {

    fun getPackageName(): String? = AppContextHolder.context?.packageName

    fun getLdid(): String = DeviceConfig.deviceId.ifEmpty { getAnid() }

    fun getLaunchTime(): Long = AdPolicy.getLaunchTime()

    fun getOaid(): String? = null

    fun getRomName(): String = Build.MANUFACTURER ?: ""

    fun getRomVersion(): String = Build.DISPLAY ?: ""

    fun getMac(): String? = null

    @SuppressLint("HardwareIds")
    fun getAnid(): String =
        AppContextHolder.context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) } ?: ""

    fun getImei(): String? = null

    fun getNtv(): String = Build.VERSION.RELEASE ?: ""

    fun getCntv(): String = Build.VERSION.INCREMENTAL ?: ""

    fun getCc(): String = Locale.getDefault().country
}
