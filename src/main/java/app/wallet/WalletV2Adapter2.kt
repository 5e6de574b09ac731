/*
 * Binds withdraw items into selectable wallet tiles. Each tile is styled as selected or normal by
 * comparing its list index with selectedPosition. Its amount and optional badge are chosen by the
 * item's flags. A tap records the tile's index as the selection and then notifies the listener.
 * selectedPosition, selectedIndex and position all read the same field.
 */
package app.wallet

import DrariZo.BaseListAdapter
import PreviewBindings.WalletItemBinding2
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.info.setGone
import app.info.setVisible
import app.text.StringDecoder
import app.wallet.WithdrawItem as WalletItem
import com.app.mobile.ui.core.R

class WalletV2Adapter2(context: Context, private val onWalletV2ListClickListener: WithdrawItemListener?
) : BaseListAdapter<WalletItem, WalletItemBinding2>(context) {

    /**
     * Index of the picked item; it starts at 0, so the first item is drawn selected until a tap
     * changes it.
     */
    var selectedPosition = 0

    /** The names the second withdraw page's listeners read the picked tier by. */
    val selectedIndex: Int get() = selectedPosition

    /**
     * Another read-only alias of selectedPosition.
     */
    val position: Int get() = selectedPosition

    override fun bindItem(viewBinding: WalletItemBinding2,data: WalletItem) {
        // indexOf matches by equality, so among several equal items only the first one's index can
        // match the selection.
        if (selectedPosition == items.indexOf(data)){
            viewBinding.container.setBackgroundResource(R.drawable.bg_wallet_item_selected)
            viewBinding.valueText.setTextColor(context.resources.getColor(R.color.wallet_text_selected))
            viewBinding.labelText.setTextColor(context.resources.getColor(R.color.wallet_text_selected))
        }else{
            viewBinding.container.setBackgroundResource(R.drawable.bg_wallet_item_normal)
            viewBinding.valueText.setTextColor(context.resources.getColor(R.color.wallet_text_normal))
            viewBinding.labelText.setTextColor(context.resources.getColor(R.color.wallet_text_normal))

        }
        // Only huge and mirage items show their own cash; novice, fakeNovice and all other items
        // show a fixed 100, which is 1 after scaling. huge hides the badge, while every other
        // branch shows a decoded label.
        val score = if (data.huge) {
            setGone(viewBinding.badgeText)
            data.cash
        } else if (data.mirage) {
            setVisible(viewBinding.badgeText)
            viewBinding.badgeText.text = StringDecoder.decode("", "")
            data.cash
        } else if (data.novice||data.fakeNovice) {
            setVisible(viewBinding.badgeText)
            viewBinding.badgeText.text = StringDecoder.decode("", "")
            100
        } else {
            setVisible(viewBinding.badgeText)
            viewBinding.badgeText.text = StringDecoder.decode("", "")
            100
        }
        // The amount is in hundredths; whole values are shown without a fraction
        if (score % 100==0){
            viewBinding.valueText.text = "${score/100}"
        }else{
            // Example: 250 shows as 2.5, while 300 takes the branch above and shows as 3.
            viewBinding.valueText.text = "${score/100f}"
        }


        viewBinding.container.setOnClickListener {
            onItemClick(data,it)
        }
    }

    override fun createBinding(
        parent: ViewGroup,
        viewType: Int
    ): WalletItemBinding2 = WalletItemBinding2.inflate(LayoutInflater.from(context),parent,false)

    private fun onItemClick(item:WalletItem,view: View){
        // Stores the tapped item's index before calling the listener, so a listener that reads
        // selectedIndex sees the new pick.
        selectedPosition = items.indexOf(item)
        onWalletV2ListClickListener?.onWithdrawItem(item)

    }
}
