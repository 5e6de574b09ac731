package app.wallet

import androidx.core.app.proto.Response.CommonResponse
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.prefs.PrefsHolder
import app.task.TaskRecord
import app.text.StringDecoder
import com.app.mobile.ui.core.regionName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * 钱包 提现
 *
 */
object WalletManager {
    /**
     * 提现成功次数，变化时写入偏好设置
     */
    val adFlow: MutableStateFlow<Int> = MutableStateFlow(
        PrefsHolder.get().getInt(
            StringDecoder.lookup(
                "",
                ""
            )
        )
    )


    object LifecycleEventHandler : (TaskRecord) -> Unit {
        override fun invoke(taskRecord: TaskRecord) {
            if (taskRecord.position == StringDecoder.lookup("", "")) {
                val scope = ProcessLifecycleOwner.get().lifecycleScope
                scope.launch(Dispatchers.IO,
                    block = ItemLoadJob())
            } else if (taskRecord.position == StringDecoder.lookup("", "")) {
                val scope = ProcessLifecycleOwner.get().lifecycleScope
                scope.launch(Dispatchers.IO) {
                    fetchPaymentPolicy { }
                }
            }
        }
    }

    class WithdrawResponseCollector(
        private val callback: WithdrawSuccessListener?, private val walletItemData: WalletItemData
    ) : FlowCollector<CommonResponse> {
        // 当数据流有新值发出时调用
        override suspend fun emit(value: CommonResponse) {
            handleResponse(value) // 处理响应
        }

        private fun handleResponse(value: CommonResponse) {
            if (value.code == 200 || value.code == 600076) {
                adFlow.value = adFlow.value + 1
                PrefsHolder.get().putInt(
                    StringDecoder.lookup(
                        "",
                        ""
                    ), adFlow.value
                )
                // 提现成功
                callback?.onWithdrawSucceeded(
                    WithdrawErrorCode.SUCCESS, walletItemData
                )
                // 该地区只处理 fakeNovice 且 cash 为 30 的记录
                if (regionName() == StringDecoder.lookup("",
                        "")) {
                    if (!walletItemData.fakeNovice || walletItemData.cash != 30) {
                        return
                    }
                }
                val scope = ProcessLifecycleOwner.get().lifecycleScope
                scope.launch(Dispatchers.IO) {
                    WithdrawDatabaseHolder.getDao().deleteItem(walletItemData)
                }
            } else {
                // 提现失败
                callback?.onWithdrawSucceeded(
                    WithdrawErrorCode.FAILED, walletItemData
                )
                // 该地区只处理 fakeNovice 且 cash 为 30 的记录
                if (regionName() == StringDecoder.lookup("",
                        "")) {
                    if (!walletItemData.fakeNovice || walletItemData.cash != 30) {
                        return
                    }
                }
                val scope = ProcessLifecycleOwner.get().lifecycleScope
                scope.launch(Dispatchers.IO) {
                    WithdrawDatabaseHolder.getDao().deleteItem(walletItemData)
                }
            }
        }
    }

    class WithdrawFailureHandler(
        private val withdrawCallback: WithdrawSuccessListener?, private val walletItemData: WalletItemData
    ) {
        suspend operator fun invoke(
            collector: FlowCollector<CommonResponse>, throwable: Throwable
        ) {
            withdrawCallback?.onWithdrawSucceeded(
                WithdrawErrorCode.FAILED,
                walletItemData
            )
        }
    }
}
