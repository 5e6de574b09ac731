/*
 * Keeps one wallet item listener in config. The override, setClickHandler and the
 * walletItemListener property all read or write that same field, so setting it through any one of
 * them replaces the others.
 */
package DrariZo

import androidx.viewbinding.ViewBinding
import app.wallet.WalletItemListener
import base.BaseDialogFragment as BaseBindingAdapter

abstract class BindingAdapterWithConfig<VB : ViewBinding> : BaseBindingAdapter<VB>() {

    var config: WalletItemListener? = null

    override fun setOnWalletItemClickListener(listener: WalletItemListener?) {
        config = listener
    }

    fun setClickHandler(listener: WalletItemListener?) = setOnWalletItemClickListener(listener)

    var walletItemListener: WalletItemListener?
        get() = config
        set(value) { config = value }

}
