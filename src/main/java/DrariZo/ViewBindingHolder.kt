/*
 * Keeps the binding and hands its root view to RecyclerView.
 */
package DrariZo

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class ViewBindingHolder<VB : ViewBinding> (val binding: VB) : RecyclerView.ViewHolder(binding.root)
