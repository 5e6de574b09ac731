/*
 * Supplies a view binding on demand: each invocation inflates a new FragmentWithdrawBinding from
 * the given activity's layout inflater.
 */
package app.wallet

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import databinding.FragmentWithdrawBinding

internal class ActivityBindingInflater(
    private val activity: AppCompatActivity
): () -> ViewBinding {
    override fun invoke(): ViewBinding = FragmentWithdrawBinding.inflate(activity.layoutInflater)
}
