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
import preload.AdPreloader

object CommonParamsFactory {
    fun buildParams(): Common.CommonParams {
        val builder = Common.CommonParams.newBuilder()
        AdPreloader.preloadState.onResumeRefresh()
        val packageName = DeviceInfo.getPackageName() ?: AppContextHolder.appContext!!.packageName
        builder.setPkgname(packageName)
        builder.setFpkgname(AppContextHolder.appContext!!.packageName)
        builder.setApkchn(ChannelManager.channel)
        builder.setOvcode(Build.VERSION.SDK_INT)
        val context = AppContextHolder.appContext!!
        builder.setAvcode(
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        )
        val model = Build.MODEL
        Locale.getDefault().also {
            builder.setModel(model.lowercase(it))
        }
        val brand = Build.BRAND
        Locale.getDefault().also {
            builder.setMaker(brand.lowercase(it))
        }
        AdPreloader.preloadState.onResumeRefresh()
        builder.setLdid(DeviceInfo.getLdid())
        AdPreloader.preloadState.onResumeRefresh()
        builder.setLitm(DeviceInfo.getLaunchTime() / 1000)
        AdPreloader.preloadState.load()
        builder.setHid(AdPolicy.getHid())
        AdPreloader.preloadState.load()
        builder.setSid(AdPolicy.getSid())
        AdPreloader.preloadState.load()
        builder.setAtm(AdPolicy.getAtm())
        AdPreloader.preloadState.load()
        builder.setAtrb(AdPolicy.getAtrb())
        if (Build.VERSION.SDK_INT >= 28) {
            AdPreloader.preloadState.onResumeRefresh()
            if (DeviceInfo.getOaid() != null) {
                AdPreloader.preloadState.onResumeRefresh()
                builder.setOaid(DeviceInfo.getOaid() ?: "")
            }
        }
        AdPreloader.preloadState.onResumeRefresh()
        builder.setRomn(DeviceInfo.getRomName())
        AdPreloader.preloadState.onResumeRefresh()
        builder.setRomver(DeviceInfo.getRomVersion())
        AdPreloader.preloadState.onResumeRefresh()
        builder.setMac(DeviceInfo.getMac() ?: "")
        AdPreloader.preloadState.onResumeRefresh()
        builder.setAnid(DeviceInfo.getAnid())
        AdPreloader.preloadState.onResumeRefresh()
        builder.setImei(DeviceInfo.getImei() ?: "")
        AdPreloader.preloadState.onResumeRefresh()
        builder.setNtv(DeviceInfo.getNtv())
        AdPreloader.preloadState.onResumeRefresh()
        builder.setCntv(DeviceInfo.getCntv())
        AdPreloader.preloadState.onResumeRefresh()
        builder.setCc(DeviceInfo.getCc())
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
