/*
 * Binds City items to text rows for a DropdownAdapter and passes the City of a tapped row to the
 * adapter's click listener.
 */
package app.region

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.list.DropdownAdapter
import app.item.binding.ItemViewBinding

class NoteItemAdapter(context: Context) : DropdownAdapter<City, ItemViewBinding>(context) {

    override fun bindViewHolder(viewBinding: ItemViewBinding, data: City?) {
        viewBinding.textView.setText(data?.name)
        viewBinding.itemLayout.setOnClickListener {
            onItemClickListener?.onItemClick(data)
        }
    }

    /**
     * The view is returned unattached, and parent only supplies its layout params.
     */
    override fun createBinding(parent: ViewGroup, viewType: Int): ItemViewBinding {
        return ItemViewBinding.inflate(LayoutInflater.from(context), parent, false)
    }
}
