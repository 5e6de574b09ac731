/*
 * When the activity becomes available, has the reward dialog request a widget pin, only on API 26
 * or later and while no widget is pinned.
 */
package app.wallet

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import DrariZo.ActivityListener

class ActivityReadyCallback(private val fragment: RewardDialogFragment) : ActivityListener {
    @RequiresApi(26)
    override fun onActivity(activity: FragmentActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !WalletManager.isWidgetPinned()) {
            fragment.requestPinWidget()
        }
    }
}
