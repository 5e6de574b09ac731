package app.info

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils

fun String?.orDefault(defaultValue: String): String {
    return if (this == null || this.isEmpty()) {
        defaultValue
    } else {
        this
    }
}

fun getMetaData(ctx: Context?, key: String?): String? {
    var value: String? = null
    if (ctx != null && !TextUtils.isEmpty(key)) {
        try {
            val packageManager = ctx.packageManager
            if (packageManager != null) {
                val applicationInfo = packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
                applicationInfo.metaData?.let {
                    value = it.getString(key)
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }
    return value
}
