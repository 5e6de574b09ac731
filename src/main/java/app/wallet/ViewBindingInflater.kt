/*
 * Inflates a new ActivityCoinWidgetBinding from the activity's layout inflater on each call and
 * returns it as a plain ViewBinding.
 */
package app.wallet

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.databinding.ActivityCoinWidgetBinding

class ViewBindingInflater(private val activity: AppCompatActivity) : Function0<ViewBinding> {
    override fun invoke(): ViewBinding = ActivityCoinWidgetBinding.inflate(activity.layoutInflater)
}
