/*
 * Inflates the coin widget binding with the activity's layout inflater, creating a new binding on
 * each call.
 */
package app.wallet

import app.databinding.CoinWidgetBinding
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

internal class ViewBindingFactory(
    private val activity: AppCompatActivity
) : Function0<ViewBinding> {

    override fun invoke(): ViewBinding {
        return CoinWidgetBinding.inflate(activity.layoutInflater)
    }
}
