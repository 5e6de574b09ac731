/*
 * Binds withdraw options into rows, highlighting the row whose index equals selectedPosition and
 * showing each item's badge, label and value. Clicking a row stores its index in selectedPosition
 * and passes the item to the optional listener; rows repaint their highlight only the next time
 * bindItem runs for them.
 */
package app.wallet

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.info.setGone
import app.info.setVisible
import app.text.StringDecoder
import com.app.mobile.ui.core.R
import DrariZo.BaseListAdapter
import PreviewBindings.WithdrawV2ItemBinding

class WalletV2ListAdapter(
    context: Context,
    private val onWalletV2ListClickListener: WithdrawItemListener?
) : BaseListAdapter<WithdrawItem, WithdrawV2ItemBinding>(context)
{

    /**
     * The renamed JVM accessors keep the property from clashing with the explicit
     * getSelectedPosition and setSelectedPosition methods, which would otherwise have the same JVM
     * signatures.
     */
    @get:JvmName("currentSelectedPosition") @set:JvmName("changeSelectedPosition")
    var selectedPosition = 0

    fun getSelectedPosition(): Int = selectedPosition

    fun setSelectedPosition(i: Int) {
        selectedPosition = i
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): WithdrawV2ItemBinding =
        WithdrawV2ItemBinding.inflate(LayoutInflater.from(context), parent, false)

    override fun bindItem(viewBinding: WithdrawV2ItemBinding, data: WithdrawItem) = with(viewBinding) {
        // indexOf finds the first item equal to data, so when items are equal only that first
        // index is compared with selectedPosition.
        if(selectedPosition == items.indexOf(data)){
            container.setBackgroundResource(R.drawable.CCdddd4d110)
            label.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
            selectedIndicator.setVisible()
        }else{
            container.setBackgroundResource(R.drawable.C9011vvvvCv)
            label.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
            selectedIndicator.setGone()
        }
        // Flags are tested in the order huge, mirage, novice or fakeNovice, then the rest; the
        // last two branches show 100 whatever data.cash holds.
        val correctCash = if (data.huge)
        {
            badgeText.setGone()
            label.text = StringDecoder.decode("", "")
            data.cash
        }
        else if(data.mirage)
        {
            badgeText.setVisible()
            badgeText.text = StringDecoder.decode("", "")
            label.text = StringDecoder.decode("", "")
            data.cash
        }
        else if(data.novice||data.fakeNovice)
        {
            badgeText.setVisible()
            badgeText.text = StringDecoder.decode("", "")
            label.text = StringDecoder.decode("", "")
            100
        }else{
            badgeText.setVisible()
            badgeText.text = StringDecoder.decode("", "")
            label.text = StringDecoder.decode("", "")
            100
        }
        // Amounts are in hundredths: 300 shows 3, while 250 goes through float division and shows
        // 2.5.
        if (correctCash.rem(100) == 0)
        {
            valueText.text = (correctCash / 100).toString()
        }
        else
        {
            valueText.text = (correctCash.toFloat() / 100f).toString()
        }
        container.setOnClickListener {
            handleItemClick(data, it)
        }
    }

    private fun handleItemClick(item: WithdrawItem, view: View)
    {
        selectedPosition = items.indexOf(item)
        onWalletV2ListClickListener?.onWithdrawItem(item)
    }
}
