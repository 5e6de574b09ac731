package app.list

import DrariZo.BaseListAdapter
import DrariZo.Consumer
import android.annotation.SuppressLint
import android.content.Context
import androidx.viewbinding.ViewBinding

abstract class DropdownAdapter<DataType, VB : ViewBinding>(context: Context) : BaseListAdapter<DataType, VB>(context) {
	var headerIndex: Int = -1

	var onItemClickListener: Consumer<DataType?>? = null

	/** Binds a row; the region pickers' adapters fill it in. */
	open fun bindViewHolder(viewBinding: VB, data: DataType?) {}

	override fun bindItem(viewBinding: VB, data: DataType) = bindViewHolder(viewBinding, data)

	// Positions at or after the selected index are shifted by one to skip it.
	override fun getItem(position: Int): DataType {
		return items[(if (position >= headerIndex && headerIndex != -1) position + 1 else position)]
	}

	fun getAdjustedPosition(position: Int): Int {
		return (if (position >= headerIndex && headerIndex != -1) position + 1 else position)
	}

	fun getItemOrNull(position: Int): DataType? {
		return items.getOrNull(position)
	}

	@SuppressLint("NotifyDataSetChanged")
	fun selectHeader(headerIndex: Int) {
		this.headerIndex = headerIndex
		notifyDataSetChanged()
	}
}
