// Stand-in for the PictureSelector library's entry points under the names the app uses (its obfuscated builds are not
// served; io.github.lucksiege:pictureselector lacks these names): the device's media picker cannot run here, so a
// selection ends as cancelled, with no media.
package picker

import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import listener.OnResultListener

class PictureSelector private constructor(val activity: FragmentActivity) {
    companion object {
        @JvmStatic
        fun create(activity: FragmentActivity): PictureSelector = PictureSelector(activity)
    }
}

class PictureSelectionBuilder(val selector: PictureSelector, mimeType: Int) {
    val config = PictureSelectionConfig().also { it.mimeType = mimeType }

    fun selectionMode(mode: Int): PictureSelectionBuilder = apply { config.selectionMode = mode }

    fun forResult(listener: OnResultListener<LocalMedia?>) = listener.onCancel()
}
