/*
 * Shows a detail screen whose title, image and subtitle come from the launching intent's extras,
 * plus a close button that finishes the activity. The base class gets the binding, view model and
 * screen name through the overrides, and setupContent fills the views.
 */
package app.region

import app.screen.ScreenHelper
import androidx.activity.viewModels
import DrariZo.BaseActivity
import DrariZo.ResourceViewModel
import app.databinding.RegionDetailBinding
import app.text.StringDecoder as Strings
import coil.Coil
import coil.request.ImageRequest

class RegionDetailActivity : BaseActivity() {
    private val vm: ResourceViewModel by viewModels()
    /**
     * Inflation waits until first access, when layoutInflater is usable, and setupContent and
     * getViewBinding share this one instance.
     */
    private val binding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RegionDetailBinding.inflate(layoutInflater)
    }

    override fun getScreenName(): String = Strings.get("", "")

    override fun getScreenConfig(): ResourceViewModel = vm

    override fun setupContent() {
        ScreenHelper.showMessageDialog(this, true)
        binding.closeButton.setOnClickListener { finish() }
        binding.titleView.text = intent.getStringExtra(Strings.get("", ""))
        val imageView = binding.imageView
        val imageUrl = intent.getStringExtra(Strings.get("", ""))
        val imageLoader = Coil.imageLoader(imageView.context)
        val request = ImageRequest.Builder(imageView.context).data(imageUrl).target(imageView).build()
        // enqueue returns at once and Coil sets the image into the view later.
        imageLoader.enqueue(request)
        binding.subtitleView.text = intent.getStringExtra(Strings.get("", ""))
    }

    override fun getViewBinding(): RegionDetailBinding = binding
}
