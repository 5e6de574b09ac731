package DrariZo

import androidx.viewbinding.ViewBinding
import app.wallet.WalletItemListener

abstract class BindingAdapterWithConfig<VB : ViewBinding> : BaseBindingAdapter<VB>() {

    var config: WalletItemListener? = null

}
