/*
 * Shows FlopFragment below the status bar. Its overrides hand BaseActivity the lazily built layout
 * binding and the view model. setupContent then sets the inner view's top margin from ScreenHelper
 * and adds the fragment to the container.
 */
package com.app.mobile.ui.flop

import app.screen.ScreenHelper
import android.widget.FrameLayout
import androidx.activity.viewModels
import DrariZo.BaseActivity
import DrariZo.ResourceViewModel
import app.binding.ContainerBinding
import flop.FlopFragment
import app.text.StringDecoder

class FlopActivity : BaseActivity() {

    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

    private val viewModel: ResourceViewModel by viewModels()

    /**
     * Inflated once, on first access, so getViewBinding and setupContent share one layout.
     */
    private val binding: ContainerBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ContainerBinding.inflate(layoutInflater)
    }

    override fun getScreenConfig(): ResourceViewModel {
        return viewModel
    }

    // Offsets the content by the top inset and hosts FlopFragment.
    override fun setupContent() {
        ScreenHelper.setupStatusBar(this, false)
        (getViewBinding().innerView.layoutParams as FrameLayout.LayoutParams).apply {
            // The cast requires innerView's parent to be a FrameLayout; a 24-pixel status bar
            // gives margins (0, 24, 0, 0).
            setMargins(0, ScreenHelper.getStatusBarHeight(this@FlopActivity), 0, 0)
        }
        getViewBinding().innerView.applyInsets()
        val df = FlopFragment()
        // commitAllowingStateLoss lets the add run even after state is saved, though the
        // transaction may then be lost on restore.
        supportFragmentManager.beginTransaction()
            .add(R.id.fragmentContainer, df)
            .commitAllowingStateLoss()
    }

    override fun getViewBinding(): ContainerBinding {
        return binding
    }

}
