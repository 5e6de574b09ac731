package app.wallet

import DrariZo.ActivityListener
import androidx.fragment.app.FragmentActivity
import app.events.EventReporter
import app.text.StringDecoder

/** Told when the cash dialog of a paid tier closes: reports the closing with the tier's amount. */
class CashDialogDismissListener(private val walletItemData: CoinState) : ActivityListener {

    override fun onActivity(activity: FragmentActivity) {
        EventReporter.logClose(StringDecoder.decode("", "") + walletItemData.coin)
    }
}
