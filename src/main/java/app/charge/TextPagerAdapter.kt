/*
 * Feeds a ViewPager that appears endless by reporting Int.MAX_VALUE pages and mapping each
 * position onto the text list by modulo, so the strings repeat in order. Each page is inflated
 * fresh when created and removed when destroyed, and the page view itself is the key object.
 */
package app.charge

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import neo.android.ctscroge.tjb.R

class TextPagerAdapter(var context: Context,data:List<String>) : PagerAdapter() {

    private var items:List<String> = data

    fun getItems(): List<String> {
        return items
    }

    /**
     * Only swaps the reference; pages already on screen keep their old text until they are created
     * again.
     */
    fun setItems(list:List<String>){
        items = list
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View?)
    }

    override fun getCount(): Int {
        return Int.MAX_VALUE
    }

    @SuppressLint("MissingInflatedId")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_pager_text, null)
        // Endless paging: wrap the position around the item list
        val number = position % items.size
        itemView.findViewById<TextView>(R.id.tv_pager_text)!!.text =
            items[number]
        container.addView(itemView)
        return itemView
    }

    /**
     * This works because instantiateItem returns the page view itself.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

}
