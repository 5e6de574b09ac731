/*
 * Fills one list row per WithdrawalRecord: createBinding supplies a fresh item binding, and
 * bindItem sets the amount, the time, and a status label whose text and color come from the status
 * code. Both the amount and the time are rescaled from their stored units before display, and the
 * status codes map onto three fixed states.
 */
package app.wallet

import DrariZo.BaseListAdapter
import app.databinding.WithdrawalItemBinding
import app.info.formatDate
import app.info.roundFloat
import app.text.StringDecoder
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.app.proto.WithdrawalRecordOuterClass.WithdrawalRecord
import com.app.mobile.ui.core.R

/**
 * Withdrawal history adapter.
 */
class WithdrawalRecordAdapter(context: Context) :
    BaseListAdapter<WithdrawalRecord, WithdrawalItemBinding>(context) {

    override fun createBinding(
        parent: ViewGroup,
        viewType: Int
    ): WithdrawalItemBinding {
        // attachToRoot is false, so the parent supplies layout params but the row is not added to
        // it here; the list adds it later.
        return WithdrawalItemBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
    }

    override fun bindItem(
        viewBinding: WithdrawalItemBinding,
        data: WithdrawalRecord
    ) {
        // The stored amount is divided by 10000 before roundFloat(1), so a stored 123456 becomes
        // 12.3456 before rounding.
        viewBinding.amount.text = context.getString(
            R.string.withdrawal_amount,
            (data.amount / 10000f).roundFloat(1).toString()
        )

        // The stored time is multiplied by 1000 before formatDate, so a stored 1700 is passed on
        // as 1700000.
        viewBinding.time.text =
            StringDecoder.decode("", "") + (data.time * 1000).formatDate(StringDecoder.decode("", ""))

        // Codes -1 and 0 both show as pending and 1 as success. Any other value, including codes
        // not listed here, falls through to failed.
        when (data.status) {
            -1, 0 -> {
                viewBinding.status.text = context.getString(R.string.withdrawal_status_pending)
                viewBinding.status.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
            }
            1 -> {
                viewBinding.status.text = context.getString(R.string.withdrawal_status_success)
                viewBinding.status.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
            }
            else -> {
                viewBinding.status.text = context.getString(R.string.withdrawal_status_failed)
                viewBinding.status.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
            }
        }
    }
}
