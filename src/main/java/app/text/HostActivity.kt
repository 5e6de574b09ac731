/*
 * Activity that lazily inflates its RewardPrefs layout and exposes an activity-scoped
 * ResourceViewModel as its screen config. setupContent offsets the container below the status bar,
 * closes the activity when the container is tapped, and adds a HomeFragment into it.
 */
package app.text

import DrariZo.BaseActivity
import DrariZo.ResourceViewModel
import PreviewBindings.RewardPrefs
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelLazy
import app.region.HomeFragment
import app.screen.ScreenHelper
import kotlin.LazyThreadSafetyMode
import neo.android.ctscroge.tjb.R

class HostActivity : BaseActivity() {
    /**
     * SYNCHRONIZED lazy inflates the layout once, on the first read of viewBinding.
     */
    private val bindingLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        RewardPrefs.inflate(layoutInflater)
    }
    /**
     * Scoped to this activity's own store, so the model survives configuration changes.
     */
    private val viewModelLazy = ViewModelLazy(
        ResourceViewModel::class,
        {
            viewModelStore
        },
        {
            defaultViewModelProviderFactory
        },
        {
            defaultViewModelCreationExtras
        },
    )

    override fun getViewBinding() = viewBinding

    /**
     * JvmName keeps this getter from clashing with the getViewBinding override on the JVM.
     */
    @get:JvmName("viewBindingValue") val viewBinding by bindingLazy
    override fun getScreenConfig() = screenConfig

    /**
     * Renamed for the same reason, avoiding a clash with getScreenConfig.
     */
    @get:JvmName("screenConfigValue") val screenConfig by viewModelLazy
    override fun getScreenName(): String = StringDecoder.decode("", "")

    /**
     * Top margin adds status bar height to the side margin, e.g. 63 px bar plus 24 px gives 87 px.
     */
    override fun setupContent() {
        // 设置状态栏颜色
        ScreenHelper.setStatusBarColor(this, -1, isDarkMode = true)
        (viewBinding.container.layoutParams as ConstraintLayout.LayoutParams).setMargins(
            resources.getDimension(
                2131099951
            ).toInt(),
            ScreenHelper.getStatusBarHeight(this) + resources.getDimension(2131099951).toInt(),
            0,
            0,
        )
        viewBinding.container.setOnClickListener {
            onCloseClicked(it)
        }
        // commitAllowingStateLoss runs even after state is saved, in which case this addition may
        // not be restored.
        supportFragmentManager.beginTransaction().add(R.id.container, HomeFragment(), StringDecoder.decode("", "")).commitAllowingStateLoss()
    }

    private fun onCloseClicked(view: View) {
        finish()
    }
}
