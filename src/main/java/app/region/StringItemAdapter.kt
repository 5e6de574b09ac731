/*
 * Lists plain strings as tappable text rows for a DropdownAdapter, using each string both as the
 * shown text and as the value sent to the click listener.
 */
package app.region

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.list.DropdownAdapter
import app.item.binding.ItemViewBinding

class StringItemAdapter(context: Context) : DropdownAdapter<String, ItemViewBinding>(context) {

    override fun bindViewHolder(viewBinding: ItemViewBinding, data: String?) {
        viewBinding.textView.setText(data)
        viewBinding.itemLayout.setOnClickListener {
            // A null entry is still reported, as null.
            onItemClickListener?.onItemClick(data)
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ItemViewBinding {
        return ItemViewBinding.inflate(LayoutInflater.from(context), parent, false)
    }
}
