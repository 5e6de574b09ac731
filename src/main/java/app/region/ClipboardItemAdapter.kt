/*
 * Binds nullable Place entries to rows showing city, address and phone. Tapping a row copies its
 * address to the system clipboard and shows a toast. A null entry binds null text to all three
 * views.
 */
package app.region

import app.toast.ToastHelper
import DrariZo.BaseListAdapter
import databinding.ClipboardItemBinding
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.text.StringDecoder as StaticCode

class ClipboardItemAdapter(context: Context) : BaseListAdapter<Place?, ClipboardItemBinding>(context) {

    override fun createBinding(parent: ViewGroup, viewType: Int): ClipboardItemBinding {
        return ClipboardItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun bindItem(viewBinding: ClipboardItemBinding, data: Place?) {
        viewBinding.city.text = data?.city
        viewBinding.address.text = data?.address
        viewBinding.tel.text = data?.tel

        viewBinding.container.setOnClickListener {
            // Both the service name and the toast text come from StaticCode.decode, and the
            // service is cast to ClipboardManager.
            val clipboard = context.getSystemService(StaticCode.decode("", "")) as ClipboardManager
            // The address is used as both the clip label and the clip text, so for a null Place
            // both are null.
            val clip = ClipData.newPlainText(data?.address, data?.address)
            clipboard.setPrimaryClip(clip)
            ToastHelper.show(StaticCode.decode("", ""))
        }
    }

    override fun bindItemWithPayloads(
        viewBinding: ClipboardItemBinding,
        data: Place?,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is read, so payloads must hold at least one entry; value 1 and
        // every other value leave the bound views unchanged.
        when (payloads[0]) {
            1 -> {
                // Payload 1 needs no partial update.
            }
        }
    }
}
