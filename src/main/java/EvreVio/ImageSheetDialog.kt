/*
 * Shows a full-screen, heavily dimmed dialog that loads one raw image resource into its image
 * view. initViews builds an image loader with one decoder factory, chosen by API level, then
 * builds a request for R.raw.sheet_image aimed at binding.imageView and passes it to that loader.
 * show queues this fragment's removal before showing it.
 */
package EvreVio

import PreviewBindings.ImageSheetBinding
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import app.text.StringDecoder
import base.BaseDialogFragment as BaseBindingDialog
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
    override fun getScreenName(): String = StringDecoder.decode("", "")
    override fun getDimAmount(): Float = 0.85f

    override fun getWindowHeight(): Int = WindowManager.LayoutParams.MATCH_PARENT

    override fun getWindowWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT

    override fun isAnalyticsEnabled(): Boolean = false

    override fun initViews() {
        // Taps outside the dialog do not close it, while isCancelable stays true so the back key
        // still can.
        setCancelableOnTouchOutside(false)
        isCancelable = true
        val imageLoader = ImageLoader.Builder(requireContext()).apply {
            val optionsB = ImageComponents.Builder()
            // Pick the decoder factory by API level
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // API 28 (P) and above get ImageOptionsV28's factory, and older devices get
                // ImageOptions' factory, so exactly one decoder factory is registered.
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
            // Queues removal of this fragment before showing it. An exception from either call is
            // printed and swallowed, so show then returns without displaying the dialog.
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e :Exception) {
            e.printStackTrace()
        }
    }
}
