/*
 * Binds OrderEstimate items to rows showing order amount, pickup time, pickup distance and order
 * distance, and hands a tapped item to the inherited listener.
 */
package app.region

import DrariZo.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.SelectableItemBinding

class SelectableItemAdapter(context: Context) : BaseListAdapter<OrderEstimate, SelectableItemBinding>(context) {

    override fun createBinding(parent: ViewGroup, viewType: Int): SelectableItemBinding {
        return SelectableItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun bindItem(viewBinding: SelectableItemBinding, data: OrderEstimate) {
        // Each value is shown through plain toString, with no units, rounding or formatting.
        viewBinding.orderAmount.text = data.orderAmount.toString()
        viewBinding.pickupTime.text = data.pickupTime.toString()
        viewBinding.pickupDistance.text = data.pickupDistance.toString()
        viewBinding.orderDistance.text = data.orderDistance.toString()

        viewBinding.container.setOnClickListener {
            // The listener is optional, so when it is null a tap does nothing.
            listener?.accept(data)
        }
    }

}
