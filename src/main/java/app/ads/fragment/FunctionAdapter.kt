/*
 * Shows FunctionItem rows as cards through BaseListAdapter, which calls createBinding to inflate
 * each row and bindItem to fill it. bindItem sets the icon, title, description and card colour,
 * hides or shows the adorn image, and passes the row's funcAlias to the optional
 * FunctionClickListener on tap.
 */
package app.ads.fragment

import app.databinding.FunctionItemBinding
import DrariZo.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.info.setGone
import app.info.setVisible

class FunctionAdapter(
    context: Context,
    @JvmField val clickListener: FunctionClickListener?
) : BaseListAdapter<FunctionItem, FunctionItemBinding>(context) {

    override fun createBinding(parent: ViewGroup, viewType: Int): FunctionItemBinding {
        return FunctionItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun bindItem(viewBinding: FunctionItemBinding, data: FunctionItem) {
        viewBinding.apply {
            iconView.setImageResource(data.funcIconRes)

            // Both branches set visibility, so a binding hidden for one item is shown again when
            // bound to an item with an adornment.
            if (data.funcAdornRes == 0) {
                adornView.setGone()
            } else {
                adornView.setVisible()
                adornView.setImageResource(data.funcAdornRes)
            }

            titleView.text = data.funcTitle
            descView.text = data.funcDesc
            cardView.setCardBackgroundColor(data.bgColor)

            // Each bind replaces the row's click handler; with a null listener a tap does nothing.
            root.setOnClickListener {
                clickListener?.onFunctionClick(data.funcAlias)
            }
        }
    }
}
