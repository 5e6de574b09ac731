package app.wallet

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import BelteRix.AdDisplay
import app.ads2.AdLoadCallback
import app.events.EventReporter as AdEvents
import app.info.ToastUtil as ReportChannel
import app.brivelin.EventLogger
import app.text.StringDecoder as Strings

/**
 * AdDisplayCallback
 * Callback được gọi khi ad load xong (thành công hoặc lỗi).
 * Nếu ad sẵn sàng -> hiển thị lên UI.
 * Nếu lỗi -> đóng dialog + báo cáo qua EventLogger.
 */
class AdDisplayCallback(private val dialog: WalletDialog) : AdLoadCallback {

    override fun onAdFailed() {
        // Ghi log sự kiện load ad
        AdEvents.logAdLoad(Strings.decode("", ""))
        // Đóng dialog rút tiền
        dialog.dismissDialog()
        EventLogger.report("", "", ReportChannel)
    }

    override fun onAdLoaded(adFlyweight: AdDisplay) {
        // Ad load thành công
        AdEvents.logAdLoad(Strings.decode("", ""))

        // Lấy destination để show ad (Activity + FrameLayout trong binding)
        val activity: FragmentActivity = dialog.requireActivity()
        val frmLayout: FrameLayout = dialog.binding.adContainer

        // Hiển thị ad với callback xử lý lỗi
        adFlyweight.show(activity, frmLayout, AdErrorCallback(dialog))
    }
}
