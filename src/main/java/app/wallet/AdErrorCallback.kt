package app.wallet

import BelteRix.NullCheckHelper as AdReportHelper
import BelteRix.AdShowListener
import app.errors.ApiError
import app.events.EventReporter as AdEvents
import app.info.ToastUtil as ReportChannel
import app.brivelin.EventLogger
import app.text.StringDecoder as Strings

/**
 * AdErrorCallback - Callback theo dõi quá trình hiển thị ad
 *
 * 1. Ad hiển thị lỗi → onAdShowError → đóng dialog → báo cáo qua EventLogger
 * 2. Ad báo cáo → onAdReported:
 *    - Nếu vị trí đang chọn hợp lệ → gửi yêu cầu rút tiền với item đó
 *    - Nếu không → ghi log, đóng dialog, báo cáo qua EventLogger
 */
class AdErrorCallback(private val dialog: WalletDialog) : AdShowListener {

    /**
     * Callback khi ad bắt đầu hiển thị
     */
    override fun onAdShown() {
    }

    /**
     * Callback khi ad đóng
     */
    override fun onAdClosed() {
    }

    /**
     * Callback khi ad show lỗi
     * Đóng dialog và báo cáo qua EventLogger
     */
    override fun onAdShowError(adError: ApiError) {
        // Đóng dialog
        dialog.dismissDialog()

        EventLogger.report("", "", ReportChannel)
    }

    /**
     * Callback khi ad báo cáo thành công
     * Gửi yêu cầu rút tiền với item đang chọn (item đầu tiên nếu chưa chọn)
     */
    override fun onAdReported(
        uuid: String, slotId: Int, platformId: Int, adId: String,
        price: Long, adActivityTime: Long, requestId: String
    ) {
        AdReportHelper.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)

        val contextName = Strings.decode("", "")
        AdEvents.logAdReported(contextName)

        // Lấy vị trí đang chọn từ adapter
        val adapter = dialog.walletAdapter
        val selectedIndex = adapter.selectedPosition

        // Kiểm tra vị trí có nằm trong danh sách không
        val itemCount = dialog.adapter.items.size
        if (selectedIndex < itemCount) {
            // Chưa chọn (-1) thì lấy item đầu tiên
            val item = dialog.adapter.items.get(
                if (dialog.adapter.selectedPosition == -1) 0
                else dialog.adapter.selectedPosition
            )

            // Gửi yêu cầu rút tiền với item đã chọn
            WalletManager.submitWithdraw(item, WithdrawResultCallback(dialog))
        } else {
            AdEvents.logAdError(Strings.decode("", ""))
            dialog.dismissDialog()
            EventLogger.report("", "", ReportChannel)
        }
    }
}
