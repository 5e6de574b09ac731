/*
 * Builds a Common.CommonParams protobuf message and defines two response data classes. The message
 * carries the package names, channel, OS and app version codes, the lowercased device model and
 * maker, and device and session identifiers read from DeviceInfo and AdPolicy. buildParams
 * dereferences AppContextHolder.appContext with !!, so the context must be set before the first
 * call. AdPreloader.instance.refresh() or load() runs between many of the setters. ApiResponse
 * wraps a code, a message and a Location, and each data class assembles its own toString by hand.
 */
package app.api.signed

import ad.express.Appenders
import android.os.Build
import androidx.core.app.proto.Common
import app.channel.ChannelManager
import app.text.StringDecoder
import app.info.AppContextHolder
import com.app.mobile.ui.core.getAb
import app.envcheck.AdPolicy
import device.DeviceInfo
import java.util.Locale
import app.preload.AdPreloader

/**
 * Holds no state, so each buildParams call produces a new, independent message.
 */
object CommonParamsFactory {
    fun buildParams(): Common.CommonParams {
        val builder = Common.CommonParams.newBuilder()
        AdPreloader.instance.refresh()
        // pkgname may differ from fpkgname because only pkgname prefers the DeviceInfo value,
        // while fpkgname always uses the context's own package.
        val packageName = DeviceInfo.getPackageName() ?: AppContextHolder.appContext!!.packageName
        builder.setPkgname(packageName)
        builder.setFpkgname(AppContextHolder.appContext!!.packageName)
        builder.setApkchn(ChannelManager.channel)
        builder.setOvcode(Build.VERSION.SDK_INT)
        val context = AppContextHolder.appContext!!
        // Reads the int versionCode of the app's own package with flags 0.
        builder.setAvcode(
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        )
        val model = Build.MODEL
        // Lowercases with the default locale, so "Pixel 7" becomes "pixel 7".
        Locale.getDefault().also {
            builder.setModel(model.lowercase(it))
        }
        val brand = Build.BRAND
        Locale.getDefault().also {
            builder.setMaker(brand.lowercase(it))
        }
        AdPreloader.instance.refresh()
        builder.setLdid(DeviceInfo.getLdid())
        AdPreloader.instance.refresh()
        // Integer division truncates the launch time, so 1700000000123 becomes 1700000000.
        builder.setLitm(DeviceInfo.getLaunchTime() / 1000)
        AdPreloader.instance.load()
        builder.setHid(AdPolicy.getHid())
        AdPreloader.instance.load()
        builder.setSid(AdPolicy.getSid())
        AdPreloader.instance.load()
        builder.setAtm(AdPolicy.getAtm())
        AdPreloader.instance.load()
        builder.setAtrb(AdPolicy.getAtrb())
        // Below API 28 the oaid field stays at the builder default; the second getOaid call still
        // falls back to "" if it returns null.
        if (Build.VERSION.SDK_INT >= 28) {
            AdPreloader.instance.refresh()
            if (DeviceInfo.getOaid() != null) {
                AdPreloader.instance.refresh()
                builder.setOaid(DeviceInfo.getOaid() ?: "")
            }
        }
        AdPreloader.instance.refresh()
        builder.setRomn(DeviceInfo.getRomName())
        AdPreloader.instance.refresh()
        builder.setRomver(DeviceInfo.getRomVersion())
        AdPreloader.instance.refresh()
        // Null MAC and IMEI become "" because protobuf setters reject null.
        builder.setMac(DeviceInfo.getMac() ?: "")
        AdPreloader.instance.refresh()
        builder.setAnid(DeviceInfo.getAnid())
        AdPreloader.instance.refresh()
        builder.setImei(DeviceInfo.getImei() ?: "")
        AdPreloader.instance.refresh()
        builder.setNtv(DeviceInfo.getNtv())
        AdPreloader.instance.refresh()
        builder.setCntv(DeviceInfo.getCntv())
        AdPreloader.instance.refresh()
        builder.setCc(DeviceInfo.getCc())
        // When getAb() returns null the ab field is simply left unset.
        val ab = getAb()
        if (ab != null) {
            builder.setAb(ab)
        }
        return builder.build()
    }
}

data class ApiResponse(

    val code: Int?,
    val msg: String?, val data: Location?
) {
    /**
     * Appends decoded fragments, code and msg (through Appenders.appendField), then data's own
     * toString and a closing ')'.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(StringDecoder.decode("", ""))
        builder.append(code)
        builder.append(StringDecoder.decode("", ""))
        Appenders.appendField(builder, msg, "", "")
        return builder.append(this.data).append(')').toString()
    }
}

data class Location(
    val province: String?, val city: String?, val county: String?, val lat: Double?,
    val lon: Double?
) {
    /**
     * Follows the same pattern as ApiResponse.toString, appending province, city and county
     * through appendField, then lat, a decoded separator, lon and ')'.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(StringDecoder.decode("", ""))
        Appenders.appendField(builder, province, "", "")
        Appenders.appendField(builder, city, "", "")
        Appenders.appendField(builder, county, "", "")
        return builder.append(lat)
            .append(StringDecoder.decode("", ""))
            .append(this.lon).append(')').toString()
    }
}
