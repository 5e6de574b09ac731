/*
 * Lists CoinState entries as withdraw rows with an amount, a count and an action button that is
 * enabled only when remain is 1. A click reaches the optional listener only if no earlier entry
 * still has remain 1; otherwise an error is logged. After a withdrawal, consumeWithdrawItem takes
 * the flagged entry's needViewCount off AdViewCountStore, sets its remain to 0 and hands back the
 * entry after it.
 */
package app.wallet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.info.ToastUtil
import app.info.roundFloat
import app.brivelin.EventLogger
import com.app.mobile.ui.core.R
import DrariZo.BaseListAdapter
import PreviewBindings.WithdrawItemBinding

class WalletWithdrawAdapter(
    context: Context,
    private val onWalletWithdrawClickListener: WalletItemListener?
) : BaseListAdapter<CoinState?, WithdrawItemBinding>(context)
{

    override fun createBinding(parent: ViewGroup, viewType: Int): WithdrawItemBinding =
        WithdrawItemBinding.inflate(LayoutInflater.from(context), parent, false)

    override fun bindItem(viewBinding: WithdrawItemBinding, data: CoinState?) = with(viewBinding) {
        // coin is divided by 10000 before roundFloat(1), so 15000 gives 1.5 ahead of rounding; a
        // null item counts as 0.
        coinText.text = context.getString(
            R.string.C39f0ffffC,
            (data?.coin ?: 0).toFloat().div(10000f).roundFloat(1).toString()
        )
        countText.text = context.getString(
            R.string.C3Cr258rrrr,
            data?.coin
        )
        actionButton.setOnClickListener {
            handleWithdrawClick(data, it)
        }
        // Only remain exactly 1 enables the button; any other value, or a null item, disables it.
        if (data?.remain == 1) {
            actionButton.setImageResource(R.drawable.Jf792f1fJff)
            actionButton.isEnabled = true
            checkIcon.setImageResource(R.drawable.JJ811pp0ppp)
        } else {
            actionButton.setImageResource(R.drawable.JggggJ0316g)
            actionButton.isEnabled = false
        }
    }

    private fun handleWithdrawClick(data: CoinState?, view: View)
    {
        // count earlier items that are still available
        var currentNeedWithDraw = 0
        // An index of 0 (first item) or -1 (not found) leaves the count at 0 and lets the click
        // through to the listener.
        if (items.indexOf(data) > 0)
        {
            val tempList: List<CoinState?> = items.subList(0, items.indexOf(data))
            for (item in tempList)
            {
                if (item?.remain == 1)
                {
                    currentNeedWithDraw++
                }
            }
        }
        if (currentNeedWithDraw > 0)
        {
            EventLogger.logError("", "", ToastUtil)
        }
        else
        {
            onWalletWithdrawClickListener?.onWalletItem(data)
        }
    }

    // marks the item matching the flag as used and returns the item after it
    fun consumeWithdrawItem(flag:String?): CoinState? {
        var nextItem:CoinState? = null
        try{
            val matchItem = items.find {
                it?.additional?.flag == flag
            }
            // When no flag matches, this consumes 0 and leaves the stored count unchanged.
            AdViewCountStore.consumeAdViewCount(matchItem?.additional?.needViewCount ?: 0)
            matchItem?.apply {
                remain = 0
                notifyItemChanged(items.indexOf(matchItem))
            }
            // If nothing matched, indexOf gives -1, so the first item is returned when the list is
            // non-empty; a match on the last item yields null.
            if(items.size > items.indexOf(matchItem) + 1){
                nextItem = items[items.indexOf(matchItem)+1]
            }
        }catch (e:Exception){

        }
        return nextItem
    }

}
