/*
 * Base RecyclerView adapter that keeps its rows in a mutable list and leaves view creation and
 * binding to subclasses, which bind by position. The mutators change items and then notify the
 * adapter. onCreateViewHolder wraps the subclass's binding in a ViewBindingHolder, and the bind
 * callbacks hand that binding back with the row position.
 */
package DrariZo

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class ArrayListAdapter<E, VB : ViewBinding>(
    val context: Context) : RecyclerView.Adapter<ViewBindingHolder<VB>>() {

    /**
     * Stored for subclasses to use; nothing in this class invokes it.
     */
    var listener: Consumer<E>? = null

    val items = ArrayList<E>()

    fun addItem(data: E) {
        items.add(data)
        notifyItemInserted(items.size - 1) // 精确插入细节
    }

    fun setItems(dataList: List<E>) {
        updateItems(dataList, true)
    }

    /**
     * With reset false the new rows are appended, but the whole list is still redrawn rather than
     * just the inserted range.
     */
    fun updateItems(dataList: List<E>, reset: Boolean) {
        if (reset) items.clear()
        items.addAll(dataList)
        notifyDataSetChanged()
    }

    fun replaceItems(dataList: List<E>) {
        items.clear()
        items.addAll(dataList)
        notifyDataSetChanged()
    }

    fun setClickListener(onListItemClickListener: Consumer<E>?) {
        listener = onListItemClickListener
    }

    fun getItem(position: Int): E? {
        // A position at or past the end gives null instead of throwing.
        return if (position < items.size) items[position] else null
    }

    override fun getItemCount(): Int {
        return items.size
    }

    open fun bindItemWithPayloads(
        viewBinding: VB,
        position: Int,
        payloads: MutableList<Any>
    ) {
        bindItem(viewBinding, position)
    }

    abstract fun bindItem(viewBinding: VB, position: Int)

    abstract fun createBinding(parent: ViewGroup, viewType: Int): VB

    /**
     * 作用：绑定数据到ViewHolder
     */
    override fun onBindViewHolder(holder: ViewBindingHolder<VB>, position: Int) {
        bindItem(holder.binding, position)
    }

    /**
     * 作用: payloads非空时仅绑定变化部分
     */
    override fun onBindViewHolder(
        holder: ViewBindingHolder<VB>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Empty payloads mean a full rebind. Otherwise the default bindItemWithPayloads still
        // falls back to bindItem, so subclasses only need to override it for partial updates.
        if (payloads.isEmpty())
            bindItem(holder.binding, position)
        else
            bindItemWithPayloads(holder.binding, position, payloads)
    }

    /**
     * 作用:实现onCreateViewHolder的入口方法
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBindingHolder<VB> {
        return ViewBindingHolder(createBinding(parent, viewType))
    }
}
