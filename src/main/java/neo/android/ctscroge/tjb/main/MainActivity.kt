/*
 * Runs the app's main screen: a ViewPager2 of pages whose list comes from the ViewModel's items
 * flow, bound to a bottom TabLayout with custom tab views showing a title, an icon and an optional
 * badge. Tab selections go through onTabSelected, which, from the second selection on and only
 * when the ad config allows it, loads and shows an interstitial ad from slot 1020. The first
 * onResume queues a delayed message on a main-looper Handler. A process-level lifecycle observer
 * cancels that message if the app goes to the background, and otherwise it opens a tip dialog that
 * leads to the reward coins screen. Permission and activity results are handled here for the
 * calendar and foreground-service requests, then passed on to every fragment.
 */
package neo.android.ctscroge.tjb.main

import BelteRix.AdDisplay
import BelteRix.AdShowListener
import app.errors.ApiError
import admanager.AdManager
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import app.events.EventReporter as AnalyticsTracker
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import DrariZo.ActivityTracker
import DrariZo.BaseActivity
import DrariZo.FunctionName
import calendar.CalendarHelper
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import databinding.ActivityMainBinding
import databinding.TabViewBinding
import app.info.setGone
import app.info.setVisible
import app.service.EventBus
import app.service.ServiceLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.Logger
import neo.android.ctscroge.tjb.R
import app.update.PrivacyDialogHelper
import app.wallet.RewardCoinsActivity
import reward.TipDialog
import app.screen.ScreenHelper
import app.service.ForegroundService
import app.text.StringDecoder
import app.region.FunctionPagerAdapter as MainPagerAdapter
import app.region.FunctionListViewModel as MainViewModel
import app.region.Adornment as TabAdorn
import app.reward.task.TaskManagerImpl as TaskManager
import java.lang.ref.WeakReference
import com.b.w.mob.ui.home.R as HomeR
import com.app.mobile.ui.core.R as CoreR

/**
 *
 * 主界面
 */
class MainActivity : BaseActivity(), TabLayout.OnTabSelectedListener {
    /**
     * Inflated once, on first access; getViewBinding returns this same instance, so BaseActivity
     * and this class work on one view tree.
     */
    private val binding: ActivityMainBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityMainBinding.inflate(
            layoutInflater
        )
    }

    // 主界面 ViewModel
    override fun getScreenConfig() = screenConfig

    /**
     * The JvmName rename is needed because the property's default getter would clash with the
     * getScreenConfig() override on the JVM. Its items list feeds both the pager pages and the
     * per-position tab config read in updateTabView, so both depend on the same order.
     */
    @get:JvmName("screenConfigValue") val screenConfig: MainViewModel by viewModels()

    override fun getViewBinding(): ActivityMainBinding = binding

    override fun isTrackingEnabled(): Boolean = false

    override fun getScreenName() = screenName()

    /**
     * Gives the prefix of every analytics label logged from this screen.
     */
    fun screenName(): String {
        return StringDecoder.decode("", "")
    }

    // 视图适配器
    private val pagerAdapter: MainPagerAdapter by lazy {
        // Created lazily with this activity as host; setupContent attaches it to the pager and
        // replaces its items each time the ViewModel emits.
        MainPagerAdapter(
            this
        )
    }

    // 计时器
    val handler: Handler = ExitDialogHandler(Looper.getMainLooper())

    // 当前选中的位置
    private var selectedPosition: Int = 0

    // 选中数量
    private var tabSelectCount: Int = 0

    // 定义一个成员变量用于存储 Activity 的弱引用
    companion object {
        /**
         * What value the exit-dialog message carries: startAdTimer queues it, the process ON_STOP
         * observer removes it, and ExitDialogHandler handles it.
         */
        const val MSG_SHOW_AD: Int = 1
        /**
         * Set in setupContent and cleared in onDestroy, so readers get null once the activity is
         * destroyed or collected.
         */
        var instance: WeakReference<MainActivity>? = null
    }

    // 是否第一次执行
    var isFirstResume: Boolean = true
    /**
     * Becomes true only when an ON_STOP removed a still-pending dialog message; startAdTimer
     * resets it whenever it queues one.
     */
    var wasStopped = false // 记录是否曾经进入过 STOPPED 状态
    /**
     * Becomes true on a process ON_START that happens after the first onResume, meaning the app
     * came back to the foreground.
     */
    var resumedFromBackground = false // 记录是否在 STOPPED 之后回到前台
    /**
     * While true, startAdTimer queues nothing, even if no message is pending.
     */
    var adTimerRunning: Boolean = false

    override fun setupContent() {
        // These three nested checks are the same conditions onTabSelected uses before showing an
        // ad: ads enabled, alternative option off, and ad limit not exceeded. The result of
        // isTaskReady is not used here.
        if (AdManager.instance.config.isAdEnabled) {
            if (!AdManager.instance.config.isAltOption) {
                if (!AdManager.instance.config.isOverAdLimit) {
                    TaskManager.isTaskReady()
                }
            }
        }

        ScreenHelper.setKeepScreenOn(this@MainActivity, true)

        // 设置悬浮按钮点击监听器
        binding.fab.setOnClickListener { view ->
            PrivacyDialogHelper.showDialog(this@MainActivity)
        }

        // 添加 Tab 监听事件
        binding.tabLayout.addOnTabSelectedListener(this)

        // 配置背景
        if (AdManager.instance.config.isAdEnabled) {
            if (!AdManager.instance.config.isAltOption) {
                // The ad-specific tab background is used only when ads are enabled and the
                // alternative option is off; both other cases use mall_tab_bg.
                binding.tabLayout.background = AppCompatResources.getDrawable(
                    this@MainActivity,
                    R.drawable.mall_tab_bg_ad
                )
            } else {
                binding.tabLayout.background = AppCompatResources.getDrawable(
                    this@MainActivity,
                    R.drawable.mall_tab_bg
                )
            }
        } else {
            binding.tabLayout.background = AppCompatResources.getDrawable(
                this@MainActivity,
                R.drawable.mall_tab_bg
            )
        }

        // 设置适配器
        binding.viewPager.adapter = pagerAdapter
        // Swiping is off, so pages change only through tab clicks, the jump event or
        // onBackPressed.
        binding.viewPager.isUserInputEnabled = false
        // Keeps up to five pages on each side of the current one created, so switching tabs does
        // not recreate them.
        binding.viewPager.offscreenPageLimit = 5 // 预加载的页面数

        // 把TabLayout 跟ViewPager 联动 配置转换器
        TabLayoutMediator(binding.tabLayout, binding.viewPager, true, false) { tab, position ->
            // 配置每个 Tab
            val customView: View? = tab.customView
            // Inflates the custom tab view only when the tab has none yet, so a tab that already
            // has one keeps it.
            if (customView == null) {
                tab.customView = TabViewBinding.inflate(layoutInflater, null, false).root
            }
            // The highlight is decided by comparing with selectedPosition. Because onTabSelected
            // keeps that value current, tabs rebuilt after a data change show the right selection.
            updateTabView(tab, position == selectedPosition, position)
        }.attach()


        // 观察数据变化
        lifecycleScope.launchWhenCreated {
            // Every emitted list replaces the adapter items and triggers a full refresh. With the
            // mediator's auto-refresh (third argument true), this also rebuilds the tabs and runs
            // the callback above for each position.
            screenConfig.items.collect { tabs ->
                // 数据变化后更新适配器
                pagerAdapter.items = tabs
                pagerAdapter.notifyDataSetChanged()
            }
        }
        // 触发数据加载（初始化）
        screenConfig.loadItems()

        // 订阅跳转事件
        ServiceLocator.get(
            EventBus::class.java
        ).observeState<FunctionName>(
            this,
            FunctionName::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { event ->
            // 切换到指定的fragment
            pagerAdapter.items.firstOrNull { it.name == event.functionName }?.let { tab ->
                binding.viewPager.setCurrentItem(pagerAdapter.items.indexOf(tab), false)
            }
        }

        // 保存当前 Activity 的引用
        instance = WeakReference(this) // 使用弱引用存储 Activity

        // Adds the process observer; onDestroy removes it through processObserver.
        observeProcessLifecycle()
    }

    /**
     * 配置每个 Tab
     * @param tab 要配置的 Tab
     * @param position 位置
     */
    fun updateTabView(
        tab: TabLayout.Tab,
        isSelected: Boolean,
        position: Int
    ) {
        Logger.debug(StringDecoder.decode("", "") + position + StringDecoder.decode("", "") + isSelected)

        // Tabs without a custom view are left unchanged.
        val tabView = tab.customView ?: return

        // 优化显示效果
        (tabView.parent as ViewGroup).clipChildren = false
        (tabView.parent as ViewGroup).clipToPadding = false
        (tabView.parent as ViewGroup).parent?.let {
            // Turning off clipping on the tab's parent and grandparent lets the icon or badge draw
            // outside the tab's bounds.
            val group = it as ViewGroup
            group.clipChildren = false
            group.clipToPadding = false
        }

        // 获取当前配置信息
        val tabConfig = screenConfig.items.value[position]
        // 更新 Tab 视图
        val textView: TextView = tabView.findViewById<TextView>(R.id.tv_tab_title)!!
        // tabConfig is read as items.value[position], so position must be within the current list.
        // For example, position 3 with a three-item list throws.
        textView.setText(tabConfig.textResId)
        // The text color follows the selection state through Resources.getColor(int), which
        // ignores the theme.
        textView.setTextColor(
            tabView.resources.getColor(
                if (isSelected) R.color.tab_text_selected else R.color.tab_text_normal
            )
        )

        val imageView: ImageView = tabView.findViewById<ImageView>(R.id.iv_tab_icon)!!
        // Shows the selected icon for the highlighted tab and the normal icon for the rest.
        imageView.setImageResource(if (isSelected) tabConfig.selectedIconResId else tabConfig.normalIconResId)

        // 添加 Tab 角标的显示
        val hotTips: ImageView = tabView.findViewById<ImageView>(R.id.iv_tab_badge)!!
        // NORMAL hides the badge. HOT and NEW show it with their own image, and any other value
        // shows it with whatever image it already had.
        if (tabConfig.adorn == TabAdorn.NORMAL) {
            // 普通显示就隐藏
            hotTips.setGone()
        } else {
            // 热点和新增
            hotTips.setVisible()
            when (tabConfig.adorn) {
                TabAdorn.HOT -> hotTips.setImageResource(HomeR.drawable.ic_tab_hot)
                TabAdorn.NEW -> hotTips.setImageResource(HomeR.drawable.ic_tab_new)
                else -> {}
            }
        }
    }

    /**
     * Kept so that onDestroy removes exactly the observer added in observeProcessLifecycle.
     */
    private var processObserver: LifecycleEventObserver? = null

    /**
     * 添加监听 Activity 处于停止状态
     */
    fun observeProcessLifecycle() {
        // ProcessLifecycleOwner reports start and stop for the whole app, so moving to another
        // activity of this app does not send ON_STOP here; only leaving the app does.
        ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_STOP -> {
                    // Only a still-pending dialog message is removed, and wasStopped records that.
                    // startAdTimer will not queue another one while adTimerRunning is true.
                    if (handler.hasMessages(MSG_SHOW_AD)) {
                        wasStopped = true
                        handler.removeMessages(MSG_SHOW_AD)
                    }
                }

                Lifecycle.Event.ON_START -> {
                    // Before the first onResume, a start counts as the initial launch, not a
                    // return from the background.
                    if (!isFirstResume) {
                        resumedFromBackground = true
                    }
                }

                else -> {}
            }
        }.also { processObserver = it })
    }

    /**
     * 静态内部类防止内存泄漏的 Handler
     */
    class ExitDialogHandler(looper: Looper) : Handler(looper) {
        /**
         * The handler holds no activity reference. It looks up the current activity through
         * ActivityTracker when the dialog button is clicked, so the reward screen opens from
         * whichever activity is in front.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_SHOW_AD -> {
                    // Shows the exit tip dialog with the exit tip message and confirm strings. Its
                    // click callback opens RewardCoinsActivity.
                    TipDialog.show(
                        2131492866,
                        0,
                        CoreR.string.exit_tip_message,
                        CoreR.string.exit_tip_confirm
                    ) { _ ->
                        // 处理点击事件
                        RewardCoinsActivity.start(
                            ActivityTracker.getInstanceHolder().currentActivity,
                            false,
                            0,
                            StringDecoder.decode("", ""),
                            true
                        )
                    }
                }

            }
        }
    }

    /**
     * 退出提示语启动计时器
     */
    fun startAdTimer() {
        // 创建一个延时任务
        val hasMsg = handler.hasMessages(MSG_SHOW_AD)
        // Queues only when no message is pending and the flag is clear. The dialog then appears
        // 5000 ms later, unless a process ON_STOP removes the message first.
        if (!hasMsg && !adTimerRunning) {
            wasStopped = false
            adTimerRunning = true
            handler.sendEmptyMessageDelayed(MSG_SHOW_AD, 5000)
        }
    }

    override fun onStop() {
        super.onStop()
        // Only logs. The dialog timer follows process start and stop events, not these callbacks.
        Logger.withTag(StringDecoder.decode("", "")).log(StringDecoder.decode("", ""))
    }

    override fun onStart() {
        super.onStart()
        Logger.withTag(StringDecoder.decode("", "")).log(StringDecoder.decode("", ""))
    }

    override fun onBackPressed() {
        // Back on any page other than the first returns to page 0 without animation; only on page
        // 0 does back go to the default handling.
        if (binding.viewPager.currentItem != 0) {
            binding.viewPager.setCurrentItem(0, false)
        } else {
            super.onBackPressed()
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // 根据选中状态更新 Tab
        tab?.let {
            // Stored before the view update so that later mediator rebuilds highlight the same
            // position.
            selectedPosition = it.position
            updateTabView(it, true, position = it.position)
        }

        // 加载插屏广告(仅底部菜单时)
        if (tabSelectCount > 0) {
            // tabSelectCount starts at 0, so the first selection this listener receives never
            // tries an ad.
            if (AdManager.instance.config.isAdEnabled) {
                if (!AdManager.instance.config.isAltOption) {
                    if (!AdManager.instance.config.isOverAdLimit) {
                        // 加载广告、展示
                        if (AdSlotManager.getInstance().hasAdSize(1020, 0, 0)) {
                            // If hasAdSize reports an ad for slot 1020, it is loaded and shown.
                            // Otherwise the slot is only refreshed, so a later selection may find
                            // one ready.
                            AdSlotManager.getInstance().loadAd(
                                1020,
                                callback = object : AdLoadCallback {
                                    // The slot is refreshed as soon as an ad loads, so the next
                                    // selection can use a fresh one. The loaded ad is shown over
                                    // binding.root.
                                    override fun onAdLoaded(adFlyweight: AdDisplay) {
                                        // 数据加载成功
                                        AnalyticsTracker.logAdLoad(screenName() + StringDecoder.decode("", ""))

                                        // 预加载广告
                                        AdSlotManager.getInstance().refreshAd(1020)

                                        // 真正展示广告的地方
                                        adFlyweight.show2(
                                            this@MainActivity,
                                            binding.root,
                                            object : AdShowListener {
                                                // Each listener callback only logs one analytics
                                                // event, labeled with the screen name as prefix.
                                                override fun onAdShown() {
                                                    // 广告已展示
                                                    AnalyticsTracker.logAdShow(screenName() + StringDecoder.decode("", ""))
                                                }

                                                override fun onAdClosed() {
                                                    // 广告已关闭
                                                    AnalyticsTracker.logAdClose(screenName() + StringDecoder.decode("", ""))
                                                }

                                                override fun onAdShowError(adError: ApiError) {
                                                    // 广告展示异常
                                                    AnalyticsTracker.logAdError(screenName() + StringDecoder.decode("", ""))
                                                }

                                                override fun onAdReported(
                                                    uuid: String,
                                                    slotId: Int,
                                                    platformId: Int,
                                                    adId: String,
                                                    price: Long,
                                                    adActivityTime: Long,
                                                    requestId: String
                                                ) {
                                                    // 广告数据上报结果回调
                                                    AnalyticsTracker.logAdReport(screenName() + StringDecoder.decode("", ""))
                                                }
                                            }
                                        )
                                    }

                                    // A failed load is reported through logAdLoad, the same method
                                    // a successful load uses.
                                    override fun onAdFailed() {
                                        // 数据加载失败
                                        AnalyticsTracker.logAdLoad(screenName() + StringDecoder.decode("", ""))
                                    }
                                },
                                scope = lifecycleScope
                            )
                        } else {
                            // 预加载广告
                            AdSlotManager.getInstance().refreshAd(1020)
                        }
                    }
                }
            }
        }

        // Counted on every selection, whether or not an ad was tried.
        tabSelectCount++
    }

    /**
     * An unselected tab goes back to the normal text color and icon.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // 根据选中状态更新 Tab
        tab?.let { updateTabView(it, false, position = it.position) }
    }

    /**
     * Reselecting redraws the tab in its selected look; no ad logic runs.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        // 根据选中状态更新 Tab
        tab?.let { updateTabView(it, true, position = it.position) }
    }

    override fun onResume() {
        super.onResume()

        // Only the first onResume starts the timer, so later resumes, including returns from the
        // background, do not queue it again.
        if (isFirstResume) {
            // 第一次执行后重置标记
            isFirstResume = false
            startAdTimer()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removal is needed because ProcessLifecycleOwner lives as long as the process, and the
        // observer's lambda refers to this activity.
        processObserver?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }

        // 清理引用防止泄漏
        instance?.clear()
        instance = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to all fragments in supportFragmentManager, including those that did
        // not start the request.
        for (fragment in supportFragmentManager.fragments) {
            // 将结果转发给 Fragment 处理
            fragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

    // 权限请求结果回调
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // For request code 12345, the calendar permission is checked again through CalendarHelper
        // rather than read from grantResults.
        if (requestCode == 12345
            && CalendarHelper.hasCalendarPermissions(this)
        ) {
            AnalyticsTracker.logCalendar(StringDecoder.decode("", ""))
            // 异步更新一周的日历日程安排更新数据
            ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                // Runs on Dispatchers.IO in the process-wide scope, so the weekly event write is
                // not cancelled when this activity is destroyed.
                CalendarHelper.addWeeklyEvents(this@MainActivity, true)
            }
        }

        if (requestCode == 111) {
            // An empty grantResults array is skipped, and only the first result decides whether
            // the service starts.
            if (grantResults.isEmpty() == false) {
                AnalyticsTracker.logPermission(StringDecoder.decode("", "") + grantResults[0])
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 用户授予了权限，启动前台服务
                    val serviceIntent = Intent(this, ForegroundService::class.java)

                    // From Android 8.0 (API 26), a service started this way must be started with
                    // startForegroundService and must call startForeground soon after.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // 适用于Android 8.0及更高版本的语句块
                        AnalyticsTracker.logPermission(
                            screenName() + StringDecoder.decode("", "")
                        )
                        startForegroundService(serviceIntent)
                    } else {
                        // 适用于早于Android 8.0的版本的语句块
                        AnalyticsTracker.logPermission(
                            screenName() + StringDecoder.decode("", "")
                        )
                        startService(serviceIntent)
                    }
                }
            }
        }

        // Fragments receive the result after this activity's own handling, whatever the request
        // code.
        for (fragment in supportFragmentManager.fragments) {
            // 将结果转发给 Fragment 处理
            fragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
