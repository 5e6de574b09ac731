package DrariZo

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

object LifecycleScopes {
    fun lifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope {
        return owner.lifecycleScope
    }
}
