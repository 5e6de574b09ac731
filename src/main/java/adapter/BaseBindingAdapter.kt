package adapter

import DrariZo.BindingViewHolder
import DrariZo.Consumer
import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A list adapter whose rows bind in the binding's own scope ([bindItem]); taps go to [itemClickListener]. */
abstract class BaseBindingAdapter<T, VB : ViewBinding>(val context: Context) : RecyclerView.Adapter<BindingViewHolder<VB>>() {

    val items: MutableList<T> = mutableListOf()

    var itemClickListener: Consumer<T>? = null

    val listener: Consumer<T>? get() = itemClickListener

    abstract fun createBinding(parent: ViewGroup, viewType: Int): VB

    abstract fun VB.bindItem(item: T)

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BindingViewHolder(createBinding(parent, viewType))

    override fun onBindViewHolder(holder: BindingViewHolder<VB>, position: Int) {
        holder.binding.bindItem(items[position])
    }
}
