/*
 * Binds a list of cash choices, of which one row can be marked with a check icon. setSelectedIndex
 * refreshes only the old and new rows with a payload. bindItemWithPayloads then redraws just the
 * icon, while bindItem draws the full row.
 */
package app.wallet.withdraw

import app.log.Logger
import PreviewBindings.ChoiceItemBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.info.setGone
import app.info.setVisible
import app.text.StringDecoder
import DrariZo.BaseListAdapter
import app.wallet.withdraw.LuckyDrawItem as CashItem
import com.app.mobile.ui.core.R

class SelectAdapter(context: Context) : BaseListAdapter<CashItem, ChoiceItemBinding>(context) {
    @JvmField
    var selectedIndex = -1

    fun setSelectedIndex(selectIndex: Int) {
        Logger.log(StringDecoder.decode("", "") + selectIndex)
        val preSelectIndex = selectedIndex
        // When the index is unchanged, nothing is redrawn. Otherwise, going from 2 to 5 refreshes
        // two rows, and going from -1 to 0 refreshes only the new row.
        if (preSelectIndex == selectIndex) return
        selectedIndex = selectIndex
        if (preSelectIndex >= 0) {
            notifyItemChanged(preSelectIndex, 1)
        }
        if (selectIndex >= 0) {
            notifyItemChanged(selectIndex, 1)
        }
    }

    override fun bindItem(viewBinding: ChoiceItemBinding, data: CashItem) {
        when (val cashNum = data.cashNum) {
            0 -> {
                viewBinding.cashText.text = StringDecoder.decode("", "")
            }

            in Int.MIN_VALUE..Int.MAX_VALUE -> {
                if (cashNum % 100 == 0) {
                    viewBinding.cashText.text = "${cashNum / 100}"
                } else {
                    viewBinding.cashText.text = "${(cashNum / 100f)}"
                }
            }
        }
        if (data.enable) {
            viewBinding.container.setVisible()
        } else {
            viewBinding.container.setGone()
        }
        // Compares by identity with the item at selectedIndex. getOrNull yields null for -1 or an
        // out-of-range index, so no row is checked.
        if (items.getOrNull(selectedIndex) === data) {
            viewBinding.checkIcon.setImageResource(R.drawable.ic_check_selected)
        } else {
            viewBinding.checkIcon.setImageResource(R.drawable.ic_check_normal)
        }
    }

    override fun bindItemWithPayloads(
        viewBinding: ChoiceItemBinding,
        data: CashItem,
        payloads: MutableList<Any>,
    ) {
        if (items.getOrNull(selectedIndex) === data) {
            viewBinding.checkIcon.setImageResource(R.drawable.ic_check_selected)
        } else {
            viewBinding.checkIcon.setImageResource(R.drawable.ic_check_normal)
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ChoiceItemBinding {
        return ChoiceItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }
}
