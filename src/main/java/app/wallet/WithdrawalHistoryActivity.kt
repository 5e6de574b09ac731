/*
 * Shows a list of withdrawal records. setupContent wires the back button and the list adapter,
 * then starts collecting the view model's records flow while the screen is resumed. After that it
 * requests the page held in currentPage. Results come back only through that flow, and each
 * non-null emission replaces the adapter's items.
 */
package app.wallet

import DrariZo.BaseActivity
import app.screen.ScreenHelper
import app.databinding.WithdrawalActivityBinding
import app.text.StringDecoder
import android.graphics.Color
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlin.LazyThreadSafetyMode

class WithdrawalHistoryActivity : BaseActivity() {
    private val adapter by lazy {
        WithdrawalRecordAdapter(
            this
        )
    }

    /**
     * Page number passed to fetchRecords when the screen sets up its content.
     */
    var currentPage = 1

    override fun getScreenName(): String = StringDecoder.decode("", "")
    override fun getViewBinding() = viewBinding

    @get:JvmName("viewBindingValue") val viewBinding: WithdrawalActivityBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        WithdrawalActivityBinding.inflate(layoutInflater)
    }
    override fun getScreenConfig() = screenConfig

    @get:JvmName("screenConfigValue") val screenConfig by viewModels<WithdrawalViewModel>()

    override fun setupContent() {
        ScreenHelper.setStatusBarColor(this, Color.WHITE, true)
        viewBinding.backButton.setOnClickListener { finish() }
        viewBinding.recyclerView.adapter = adapter
        lifecycleScope.launchWhenCreated {
            // Collection starts each time the activity reaches RESUMED and is cancelled when it
            // drops below it, so the list only updates while the screen is in front.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                screenConfig.records.collect {
                    // Null emissions are skipped, which leaves the current list unchanged.
                    it?.let {
                        adapter.updateItems(it, true)
                    }
                }
            }
        }
        // Requests the records after the collector is launched; the data arrives through the
        // records flow above, not as a return value.
        screenConfig.fetchRecords(currentPage)
    }
}
