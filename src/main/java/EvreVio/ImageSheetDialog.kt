package EvreVio

import PreviewBindings.ImageSheetBinding
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import app.text.StringDecoder
import base.BaseBindingDialog
import com.app.mobile.ui.core.R
import coil.ComponentRegistry as ImageComponents
import lifecycle.ImageLoader
import loadInterstitialAd.ImageRequest
import coil.decode.GifDecoder as ImageOptions
import coil.decode.ImageDecoderDecoder as ImageOptionsV28

/**
 * 显示图片的弹窗
 */
class ImageSheetDialog : BaseBindingDialog<ImageSheetBinding>() {
    override val screenName: String get() = StringDecoder.decode("", "")
    override val dimAmount: Float get() = 0.85f

    override val windowHeight: Int get() = WindowManager.LayoutParams.MATCH_PARENT

    override val windowWidth: Int get() = WindowManager.LayoutParams.MATCH_PARENT

    override val isAnalyticsEnabled: Boolean get() = false

    override fun initViews() {
        setCancelableOnTouchOutside(false)
        isCancelable = true
        val imageLoader = ImageLoader.Builder(requireContext()).apply {
            val optionsB = ImageComponents.Builder()
            // Pick the decoder factory by API level
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                optionsB.add(ImageOptionsV28.Factory())
            } else {
                optionsB.add(ImageOptions.Factory())
            }
            config = optionsB.build()
        }.build()
        val request = ImageRequest.Builder(
            binding.imageView.context
        ).apply {
            resId = R.raw.sheet_image
        }.into(binding.imageView).build()
        imageLoader.load(request)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ImageSheetBinding {
        return ImageSheetBinding.inflate(inflater, container, false)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e :Exception) {
            e.printStackTrace()
        }
    }
}
