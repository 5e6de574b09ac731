/*
 * Shows a scrolling list of chat items for the group passed in the launching intent, fed by three
 * view model flows: a full list, a single appended item and an (index, type) change. Tapping an
 * item stores its id and position and opens a reward dialog through the ad helper. When onReward
 * fires, those stored values go to the view model and are reset. The ThinkHelper starts in
 * setupContent, runs again with another raw resource in onRestart, and pauses, resumes and
 * releases with the activity lifecycle.
 */
package app.chat

import DrariZo.BaseActivity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.fragment.AdDialogHelper
import app.events.EventReporter
import app.databinding.ActivityChatBinding
import app.media.ThinkHelper
import app.reward.dialog.RewardListener
import app.text.StringDecoder as Strings
import app.screen.ScreenHelper
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.createTaskDialog

/**
 * Activity that displays a list of chat messages. Messages are provided by
 * [ChatViewModel] and rendered using [ChatAdapter] in a RecyclerView. The activity can be
 * launched with [start] providing the screen title and group identifier.
 */
class ChatActivity : BaseActivity(), ItemListener, RewardListener {
    override fun getScreenName(): String {
        return Strings.decode("", "")
    }

    /**
     * Created once on first access and shared by getViewBinding and viewBinding.
     */
    private val binding: ActivityChatBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityChatBinding.inflate(layoutInflater)
    }
    override fun getViewBinding() = viewBinding

    @get:JvmName("viewBindingValue") val viewBinding: ActivityChatBinding
        get() = binding

    private val viewModel: ChatViewModel by viewModels()
    override fun getScreenConfig() = screenConfig

    /**
     * The view model under another name, which the getScreenConfig override returns.
     */
    @get:JvmName("screenConfigValue") val screenConfig: ChatViewModel
        get() = viewModel

    /**
     * Lazy, so the int extra is read on first use, in setupContent, and is 0 when missing; passing
     * the activity as listener routes taps to onMessageAt.
     */
    private val adapter: RedPacketAdapter by lazy { RedPacketAdapter(this, intent.getIntExtra(Strings.decode("", ""), 0), this@ChatActivity) }
    /**
     * The id and position are stored after the dialog is shown, so a second tap before any reward
     * overwrites the first tap's values.
     */
    override fun onMessageAt(messageId: Int, position: Int) {
        EventReporter.track(Strings.decode("", ""))
        val rewardDialog = createTaskDialog(Strings.decode("", ""))
        rewardDialog.setOnRewardListener(this)
        val fragmentManager = supportFragmentManager
        AdDialogHelper.showAdDialog("", "", fragmentManager, "", "", rewardDialog, fragmentManager)
        rewardTextId = messageId
        rewardPosition = position
    }


    override fun setupContent() {
        // Pushes the toolbar below the status bar by setting its top margin to the measured bar
        // height.
        val constraintLayout = viewBinding.toolbar.layoutParams as ConstraintLayout.LayoutParams
        constraintLayout.setMargins(0, ScreenHelper.getStatusBarHeight(this), 0, 0)
        viewBinding.closeButton.setOnClickListener(::onCloseClicked)

        title = intent.getStringExtra(Strings.decode("", ""))
        viewBinding.toolbar.text = title

        // Anchors the items to the bottom, so the newest item sits at the bottom edge.
        layoutManager.stackFromEnd = true
        viewBinding.recyclerView.layoutManager = layoutManager
        viewBinding.recyclerView.adapter = adapter

        // Each collector skips null emissions; a full list replaces the adapter contents and jumps
        // to the last index, itemCount minus 1.
        lifecycleScope.launchWhenCreated {
            screenConfig.items.collect {
                if (it != null) {
                    adapter.updateItems(it, false)
                    layoutManager.scrollToPosition(adapter.itemCount - 1)
                }
            }
        }
        lifecycleScope.launchWhenCreated {
            screenConfig.newItem.collect {
                if (it != null) {
                    adapter.addItem(it)
                    // Skips the jump while a smooth scroll is running so that scroll is not cut
                    // short.
                    if (!layoutManager.isSmoothScrolling) {
                        layoutManager.scrollToPosition(adapter.itemCount - 1)
                    }
                }
            }
        }
        lifecycleScope.launchWhenCreated {
            screenConfig.textItem.collect {
                if (it != null) {
                    // first is the adapter position and second the new type; the list then scrolls
                    // to that same position.
                    adapter.updateItemType(it.first, it.second)
                    layoutManager.scrollToPosition(it.first)
                }
            }
        }
        // Defaults to 0 when the extra is absent; setData is called only after the three
        // collectors are launched.
        val group = intent.getIntExtra(Strings.decode("", ""), 0)
        screenConfig.setData(group, title.toString())
        thinkHelper.run(R.raw.ic_male01, 0)
    }

    /**
     * Clears both values to 0 after use, so a reward with no new tap sends 0 for each.
     */
    override fun onReward() {
        screenConfig.setRewardData(rewardTextId, rewardPosition)
        rewardTextId = 0
        rewardPosition = 0
    }

    /** Closes the activity when the close button is tapped. */
    private fun onCloseClicked(v: View) {
        finish()
    }

    /** Stores the last pressed message id and position until the reward is granted. */
    private var rewardTextId = 0
    private var rewardPosition = 0
    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(this) }
    private val thinkHelper: ThinkHelper by lazy { ThinkHelper() }

    companion object {
        /**
         * Starts [ChatActivity] with a title string, title resource id and group identifier.
         */
        fun start(title: String, titleRes: Int, groupType: Int, context: Context) {
            // setupContent and the adapter read these extras back, with int extras defaulting to
            // 0.
            val intent = Intent(context, ChatActivity::class.java).apply {
                putExtra(Strings.decode("", ""), title)
                putExtra(Strings.decode("", ""), titleRes)
                putExtra(Strings.decode("", ""), groupType)
            }
            context.startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released only here; pause and resume below pair with onPause and onResume.
        thinkHelper.release()
    }

    override fun onPause() {
        super.onPause()
        thinkHelper.pause()
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart runs only after onStop, so coming back to the screen starts the helper with a
        // different raw resource than the first run.
        thinkHelper.run(R.raw.ic_male02, 0)
    }

    override fun onResume() {
        super.onResume()
        ScreenHelper.setLightStatusBar(this, true)
        thinkHelper.resume()
    }
}
