package app.wallet

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import DrariZo.BindingViewHolder
import PreviewBindings.WalletItemBinding
import com.app.mobile.ui.core.R

/** The withdraw tiers of the check-in page: one selected at a time; a tap on a tier hands its index to [checkCallback]. */
class WithdrawListAdapter : RecyclerView.Adapter<BindingViewHolder<WalletItemBinding>>() {

    val items: MutableList<WithdrawItem> = mutableListOf()

    var checkCallback: ((Int) -> Unit)? = null

    var selectedIndex = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun submitList(list: List<WithdrawItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingViewHolder(WalletItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<WalletItemBinding>, position: Int) {
        val item = items[position]
        holder.binding.valueText.text = (item.cash / 100.0f).toString()
        holder.binding.container.setBackgroundResource(
            if (position == selectedIndex) R.drawable.bg_wallet_item_selected else R.drawable.bg_wallet_item_normal
        )
        holder.binding.container.setOnClickListener { checkCallback?.invoke(holder.bindingAdapterPosition) }
    }
}
