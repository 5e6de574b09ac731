package app.wallet

import androidx.lifecycle.lifecycleScope
import app.ads2.AdSlotManager
import app.reward.task.TaskManagerImpl
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** The wallet page's tasks: the coin ratio, the coin changes, and the withdraw of the picked tier after an ad. */
class TaskManager @Inject constructor() {

    val ratio: Float get() = TaskManagerImpl.getRatio()

    fun observeRewardChange(): Flow<Int> = WalletManager.goldFlow

    fun withdraw(activity: WalletActivity) {
        activity.showLoadingSheet()
        AdSlotManager.getInstance().loadAd(2000, callback = AdLoadCallback(activity), scope = activity.lifecycleScope)
    }
}
