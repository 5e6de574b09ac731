package app.info

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process

/** Facts about the running app process. */
object SystemUtils {

    fun isActivityInvalid2(activity: android.app.Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed

    fun getScreenWidth(context: Context): Int = SystemInfo.ActivityUtils.getDisplayWidth(context)

    fun isMainProcess(context: Context): Boolean {
        val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() else null
        val name = processName ?: (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
            ?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        return name == null || name == context.packageName
    }

    fun appPackageName(): String? = AppContextHolder.context?.packageName

    fun openAppDetailsSettings(context: Context) {
        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
