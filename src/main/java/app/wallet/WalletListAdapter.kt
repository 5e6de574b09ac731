/*
 * Binds each WithdrawItem into a WalletItemBinding row, styling one row as selected, labelling it
 * with a tag chosen by the item's flags and showing its cash amount. BaseListAdapter supplies
 * items and context, createBinding inflates a row and bindItem fills it. A tap records the row's
 * position in selectedIndex and passes the item to the optional WithdrawItemListener, so selection
 * state is shared between binding and click handling.
 */
package app.wallet

import DrariZo.BaseListAdapter
import PreviewBindings.WalletItemBinding
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import app.info.setVisible as visible
import app.text.StringDecoder
import com.app.mobile.ui.core.R
import java.text.DecimalFormat

class WalletListAdapter(context: Context, onWalletV2ListClickListener: WithdrawItemListener?) :
    BaseListAdapter<WithdrawItem, WalletItemBinding>(context) {
    private val listener3 = onWalletV2ListClickListener
    /**
     * Position of the highlighted row; it starts at 0, so the first item shows as selected before
     * any tap.
     */
    var selectedIndex = 0

    val currentIndex: Int get() = selectedIndex

    override fun bindItem(viewBinding: WalletItemBinding, data: WithdrawItem) {
        val mCash = data.cash
        // The position comes from items.indexOf(data), so it is looked up from the item itself
        // rather than passed in.
        if (selectedIndex == items.indexOf(data)) {
            viewBinding.container.setBackgroundResource(R.drawable.bg_wallet_item_selected)
            viewBinding.tagText.setTextColor(context.resources.getColor(R.color.wallet_tag_selected))
            viewBinding.tagText.background =
                context.resources.getDrawable(R.drawable.bg_wallet_tag_selected)
        } else {
            viewBinding.container.setBackgroundResource(R.drawable.bg_wallet_item_normal)
            viewBinding.tagText.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
            viewBinding.tagText.background =
                context.resources.getDrawable(R.drawable.bg_wallet_tag_normal)
        }
        when {
            // Branch order sets precedence: huge wins over mirage, which wins over novice or
            // fakeNovice, and every branch makes the tag visible.
            data.huge -> {
                viewBinding.tagText.visible()
                viewBinding.tagText.text =
                    StringDecoder.decode("", "")
            }

            data.mirage -> {
                viewBinding.tagText.visible()
                viewBinding.tagText.text =
                    StringDecoder.decode("", "")
            }

            data.novice || data.fakeNovice -> {
                viewBinding.tagText.visible()
                if (mCash > 30) {
                    viewBinding.tagText.text =
                        StringDecoder.decode("", "")
                } else {
                    viewBinding.tagText.text =
                        StringDecoder.decode("", "")
                }
            }

            else -> {
                viewBinding.tagText.visible()
                viewBinding.tagText.text =
                    StringDecoder.decode("", "")
            }
        }

        // Cash is stored in cents
        if (mCash > 30) {
            // Above 30 cents the amount goes through DecimalFormat; otherwise Float toString is
            // used, so a cash of 25 shows as 0.25.
            val df =
                DecimalFormat(StringDecoder.decode("", ""))
            val cashTxt = df.format(mCash / 100.0f)
            viewBinding.valueText.text = cashTxt
        } else {
            val cashTxt = (mCash / 100.0f).toString()
            viewBinding.valueText.text = cashTxt
        }

        // Styling reads selectedIndex only in bindItem, so a row's look follows the new value when
        // it is next bound.
        viewBinding.container.setOnClickListener {
            selectedIndex = items.indexOf(data)
            listener3?.onWithdrawItem(data)
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): WalletItemBinding {
        // Passing false keeps the row detached; the parent only supplies layout parameters.
        return WalletItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

}
