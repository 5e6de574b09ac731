/*
 * Turns Hitch items into list rows: each row binding is inflated from its layout, then filled with
 * the item's icon, name and content.
 */
package app.region

import adapter.BaseBindingAdapter
import binding.ItemHitchBinding
import coil.load

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

class HitchAdapter(context: Context) : BaseBindingAdapter<Hitch, ItemHitchBinding>(context) {
    override fun createBinding(parent: ViewGroup, viewType: Int): ItemHitchBinding {
        return ItemHitchBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun ItemHitchBinding.bindItem(item: Hitch) {
        icon.load(item.hitchIcon)
        name.text = item.hitchName
        content.text = item.hitchContent
        // The listener is read when the tap happens, so a null listener makes taps do nothing.
        root.setOnClickListener { listener?.onItemClick(item) }
    }
}
