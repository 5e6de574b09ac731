/*
 * Returns the coroutine scope tied to a LifecycleOwner, which is cancelled when that owner's
 * lifecycle is destroyed.
 */
package DrariZo

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

object LifecycleScopes {
    fun lifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope {
        return owner.lifecycleScope
    }

    /**
     * Ignores name, tag and lifecycleOwner and returns the scope of owner.
     */
    fun lifecycleScope(name: String, tag: String, owner: LifecycleOwner, lifecycleOwner: LifecycleOwner): LifecycleCoroutineScope {
        return owner.lifecycleScope
    }
}
