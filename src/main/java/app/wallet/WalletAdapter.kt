package app.wallet

import DrariZo.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.ItemWalletV2Binding
import com.app.mobile.ui.core.R

/** WalletActivity's tier grid: each tier's amount, the picked one marked; a tap hands the tier to [onItemClick]. */
class WalletAdapter(context: Context) : BaseListAdapter<WithdrawItem, ItemWalletV2Binding>(context) {

    var onItemClick: ((WithdrawItem) -> Unit)? = null

    var selectedPosition = 0

    val index: Int get() = selectedPosition

    fun setSelectedItem(item: WithdrawItem) {
        selectedPosition = items.indexOf(item)
        notifyDataSetChanged()
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ItemWalletV2Binding =
        ItemWalletV2Binding.inflate(LayoutInflater.from(context), parent, false)

    override fun bindItem(viewBinding: ItemWalletV2Binding, data: WithdrawItem) {
        val selected = items.indexOf(data) == selectedPosition
        viewBinding.itemLayout.setBackgroundResource(if (selected) R.drawable.bg_wallet_item_selected else R.drawable.bg_wallet_item_normal)
        viewBinding.amountText.text = (data.cash / 100f).toString()
        viewBinding.itemLayout.setOnClickListener { onItemClick?.invoke(data) }
    }
}
