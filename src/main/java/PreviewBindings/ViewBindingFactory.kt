package PreviewBindings

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

/** Makes the view binding of the coin reward page (the activity binding of this package's wallet screen). */
object ViewBindingFactory {

    fun create(inflater: LayoutInflater): ViewBinding = ActivityRewardBinding.inflate(inflater)
}
