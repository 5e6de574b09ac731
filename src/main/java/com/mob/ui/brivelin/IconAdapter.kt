/*
 * Fills a list with four fixed icon-and-label rows, setting each row's image and text from an
 * IconTextItem's drawable and string resource IDs.
 */
package com.mob.ui.brivelin

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.brivelin.IconTextItem
import databinding.IconItemBinding
import DrariZo.BaseListAdapter

class IconAdapter(context: Context) : BaseListAdapter<IconTextItem, IconItemBinding>(context) {
    init {
        // The rows are added once, at construction, and appear in this order.
        items += listOf(
            IconTextItem(R.drawable.Aii338iAii, R.string.Ab9b749bbbA),
            IconTextItem(R.drawable.Aiii870Aii1, R.string.Add3dAd589d),
            IconTextItem(R.drawable.AkAk9646kkk, R.string.AddddAd9764),
            IconTextItem(R.drawable.Amm0mmA590m, R.string.Ag348g9gAgg),
        )
    }

    override fun bindItem(viewBinding: IconItemBinding, data: IconTextItem) = viewBinding.bindItem(data)

    /**
     * The JVM name stops this extension from clashing with the bindItem override, which has the
     * same JVM parameter types.
     */
    @JvmName("bindIconItem")
    fun IconItemBinding.bindItem(item: IconTextItem) {
        icon.setImageResource(item.icon)
        text.setText(item.text)
    }

    override fun createBinding(parent: ViewGroup, viewType: Int) =
        IconItemBinding.inflate(LayoutInflater.from(context), parent, false)
}
