/*
 * List-backed adapter like the position-based one, except that it looks up the element itself
 * before binding, so subclasses receive the item rather than an index. The setItems and submitList
 * variants all funnel into updateItems, which optionally clears the list, appends the new rows and
 * redraws everything.
 */
package DrariZo

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseListAdapter<E, VB : ViewBinding>(
    val context: Context
) : RecyclerView.Adapter<BindingViewHolder<VB>>() {

    var listener: Consumer<E>? = null

    val items: MutableList<E> = mutableListOf()

    var label: String = ""

    fun addItem(data: E) {
        items.add(data)
        notifyItemInserted(items.size - 1) // 精确插入细节
    }

    fun setItems(dataList: List<E>) {
        updateItems(dataList, true)
    }

    fun updateItems(dataList: List<E>, reset: Boolean) {
        if (reset) items.clear()
        items.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * Replaces the list by default; pass reset false to append instead.
     */
    fun submitList(dataList: List<E>, reset: Boolean = true) = updateItems(dataList, reset)

    fun setItems(dataList: List<E>, reset: Boolean) = updateItems(dataList, reset)

    /**
     * Matches with equals, so it returns the first matching index when there are duplicates, or -1
     * when the item is absent.
     */
    fun getItemPosition(item: E?): Int = items.indexOf(item)

    fun setClickListener(onListItemClickListener: Consumer<E>?) {
        listener = onListItemClickListener
    }

    open fun getItem(position: Int): E? {
        return if (position < items.size) items[position] else null
    }

    /** Replaces the items with [dataList] (none when it is null). */
    fun submitList(dataList: List<E>?) = updateItems(dataList.orEmpty(), true)

    override fun getItemCount(): Int {
        return items.size
    }

    open fun bindItemWithPayloads(
        viewBinding: VB,
        data: E,
        payloads: MutableList<Any>
    ) {
        bindItem(viewBinding, data)
    }

    abstract fun bindItem(viewBinding: VB, data: E)

    abstract fun createBinding(parent: ViewGroup, viewType: Int): VB

    /**
     * 作用：绑定数据到ViewHolder
     */
    override fun onBindViewHolder(holder: BindingViewHolder<VB>, position: Int) {
        val bindingAdapterPosition = position
        // Indexes items directly, so the list must already match what was last notified; a stale
        // position throws IndexOutOfBoundsException.
        val data = this.items[bindingAdapterPosition]
        bindItem(holder.binding, data)
    }

    /**
     * 作用: payloads非空时仅绑定变化部分
     */
    override fun onBindViewHolder(
        holder: BindingViewHolder<VB>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A non-empty payload list goes to bindItemWithPayloads together with the element at that
        // position. Subclasses that don't override it get a full bindItem anyway.
        if (payloads.isEmpty())
            bindItem(holder.binding, this.items[position])
        else
            bindItemWithPayloads(holder.binding, this.items[position], payloads)
    }

    /**
     * 作用:实现onCreateViewHolder的入口方法
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<VB> {
        return BindingViewHolder(createBinding(parent, viewType))
    }
}
