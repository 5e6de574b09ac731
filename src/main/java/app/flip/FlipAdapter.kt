package app.flip

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/** The items of a flipper (AdapterViewFlipper), one line of text each. */
/** The flipper's text lines (the withdraw page's notices). */
typealias TextListAdapter = FlipAdapter<String>

class FlipAdapter<T>(private val context: Context) : BaseAdapter() {

    private val items = mutableListOf<T>()

    fun setItems(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setTexts(list: List<T>) = setItems(list)

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): T = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
        ((convertView as? TextView) ?: TextView(context)).apply { text = items[position].toString() }
}
