/*
 * Builds a view binding from the activity's layout inflater whenever invoked, packaged as a
 * no-argument function.
 */
package app.wallet

import PreviewBindings.ViewBindingFactory
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

class ViewBindingProvider(
    private val activity: AppCompatActivity,
) : () -> ViewBinding {
    override fun invoke(): ViewBinding {
        return ViewBindingFactory.create(
            activity.layoutInflater
        )
    }
}
