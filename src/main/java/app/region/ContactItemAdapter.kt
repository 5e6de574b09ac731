/*
 * Shows Province items as text rows for a DropdownAdapter and hands the Province of a tapped row
 * to the adapter's click listener.
 */
package app.region

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.list.DropdownAdapter
import app.item.binding.ItemViewBinding

class ContactItemAdapter(context: Context) : DropdownAdapter<Province, ItemViewBinding>(context) {

    override fun bindViewHolder(viewBinding: ItemViewBinding, data: Province?) {
        viewBinding.textView.setText(data?.name)
        viewBinding.itemLayout.setOnClickListener {
            // The listener is read at tap time, so with none set the tap does nothing.
            onItemClickListener?.onItemClick(data)
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ItemViewBinding {
        return ItemViewBinding.inflate(LayoutInflater.from(context), parent, false)
    }
}
