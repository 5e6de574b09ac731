/*
 * Binds withdrawal items into list rows, highlighting the row whose index equals selectedPosition
 * and showing each item's amount. selectedPosition starts at 0 when WalletManager.isFeatureTwoOn()
 * returns true, otherwise at -1, which means no row is selected yet. A tap on a row stores that
 * row's index as the new selection and passes the item to the optional listener.
 */
package app.wallet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import DrariZo.BaseListAdapter
import app.databinding.ItemWalletV2Binding
import app.info.setGone
import app.info.setVisible
import app.wallet.WithdrawItem as WalletItem
import app.text.StringDecoder as Strings
import com.app.mobile.ui.core.R

/**
 * Adapter hiển thị danh sách WalletItem
 */
class WalletV2Adapter(
    context: Context,
    onWalletV2ListClickListener: WithdrawItemListener?
) : BaseListAdapter<WalletItem, ItemWalletV2Binding>(context) {

    val clickListener: WithdrawItemListener? = onWalletV2ListClickListener

    var selectedPosition: Int =
        if (WalletManager.isFeatureTwoOn()) 0 else -1

    override fun createBinding(parent: ViewGroup, viewType: Int): ItemWalletV2Binding {
        val binding = ItemWalletV2Binding.inflate(LayoutInflater.from(context), parent, false)
        return binding
    }

    /**
     * The selected row is found by comparing selectedPosition with items.indexOf(data), so when
     * two items are equal every one of them gets the index of the first match.
     */
    override fun bindItem(viewBinding: ItemWalletV2Binding, data: WalletItem) {
        // Chọn background highlight
        val backgroundRes = if (selectedPosition == items.indexOf(data)) {
            R.drawable.bg_wallet_item_selected
        } else {
            R.drawable.bg_wallet_item_normal
        }
        viewBinding.itemLayout.setBackgroundResource(backgroundRes)

        // Xử lý ẩn/hiện hint + lấy giá trị cash
        val cash = when {
            data.huge -> {
                setGone(viewBinding.hint)
                data.cash
            }
            data.mirage -> {
                setGone(viewBinding.hint)
                data.cash
            }
            data.fakeNovice || data.novice -> {
                setVisible(viewBinding.hint)
                viewBinding.hint.text = Strings.decode("", "")
                100
            }
            else -> {
                setGone(viewBinding.hint)
                100
            }
        }

        // Format cash hiển thị
        if (cash % 100 == 0) {
            viewBinding.amountText.text = (cash / 100).toString()
        } else {
            viewBinding.amountText.text = (cash / 100.0f).toString()
        }

        // Click listener
        viewBinding.itemLayout.setOnClickListener {
            onItemClick(this, data, it)
        }
    }

    companion object {
        /**
         * If the item is not in items, indexOf returns -1 and the selection goes back to none.
         */
        private fun onItemClick(adapter: WalletV2Adapter, item: WalletItem, view: View) {
            adapter.selectedPosition = adapter.items.indexOf(item)
            adapter.clickListener?.onWithdrawItem(item)
        }
    }
}
