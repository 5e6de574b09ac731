package app.wallet

import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import DrariZo.ActivityListener

class ActivityReadyCallback(private val fragment: RewardDialogFragment) : ActivityListener {
    @RequiresApi(26)
    override fun onActivity(activity: FragmentActivity) {
        if (!WalletManager.isWidgetPinned()) {
            fragment.requestPinWidget()
        }
    }
}
