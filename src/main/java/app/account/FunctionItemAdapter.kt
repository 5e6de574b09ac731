/*
 * Binds each FunctionDescriptor to a row that shows its icon and name resources. A tap on the row
 * passes the descriptor's code to the optional listener.
 */
package app.account

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import DrariZo.BaseListAdapter
import app.databinding.ItemFunctionBinding

class FunctionItemAdapter(context: Context, @JvmField val onUserInfoFunctionItemClickListener: ResultListener?=null):BaseListAdapter<FunctionDescriptor,ItemFunctionBinding>(context){
    override fun bindItem(viewBinding: ItemFunctionBinding, data: FunctionDescriptor) {
        viewBinding.iconView.setImageResource(data.iconRes)
        viewBinding.nameView.setText(data.nameRes)
        // With no listener, the click handler still runs but does nothing.
        viewBinding.itemLayout.setOnClickListener {
            onUserInfoFunctionItemClickListener?.onResult(data.code)
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ItemFunctionBinding {
        return ItemFunctionBinding.inflate(LayoutInflater.from(context),parent,false)
    }
}
