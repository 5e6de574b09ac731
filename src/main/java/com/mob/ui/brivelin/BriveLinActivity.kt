/*
 * Shows the novice reward screen. It binds the user's avatar and nickname, then collects three
 * flows while the screen is resumed: one from the view model feeds the broadcast flipper, and two
 * from the DAO drive the animated cumulative reward total with its progress bar and the
 * day-grouped task list. Task rows call back through TaskCallback. Claiming a task logs it, marks
 * it received, saves it and shows a reward dialog, while starting a task either opens WeChat login
 * or loads an ad whose report advances the task's progress. Changes are made on the shared
 * in-memory task first, persisted on Dispatchers.IO, and then the list is refreshed.
 */
package com.mob.ui.brivelin

import app.account.AccountManager
import app.account.ActionListener
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import BelteRix.AdDisplay as AdFlyweight
import BelteRix.NullCheckHelper as AdReporter
import BelteRix.AdShowListener
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.brivelin.EventLogger as AwardNotices
import app.brivelin.BriveLinSettings as NoviceAwardPrefs
import app.brivelin.NoviceItemsViewModel
import app.brivelin.TaskCallback
import DrariZo.BaseActivity
import com.app.mobile.ui.core.R
import app.database.prefill.BriveLinDayTask
import app.database.prefill.PrebuiltDatabaseProvider
import app.database.prefill.toJson
import databinding.NoviceAwardBinding
import app.errors.ApiError
import lifecycle.ImageLoaders as Images
import loadInterstitialAd.ImageRequest as LoadRequest
import coil.transform.CircleCropTransformation as CircleTransformation
import app.service.EventBus as EventBusCore
import app.service.ServiceLocator as EventBusProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.screen.ScreenHelper
import app.sound.SoundPlayer
import app.text.StringDecoder
import app.flip.FlipAdapter as TaskTextAdapter
import app.info.ToastUtil
import app.brivelin.EventLogger
import app.auth.OAuthError
import app.auth.WeChatLoginManager

/**
 * 新手奖励页面
 */
class BriveLinActivity: BaseActivity(), TaskCallback {

    /**
     * Returned by getScreenConfig, which setupContent uses for scrollItemsFlow.
     */
    private val viewModelLazy by viewModels<NoviceItemsViewModel>()

    /**
     * Inflated once on first access, so every getViewBinding call in this class touches the same
     * views.
     */
    private val bindingLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        NoviceAwardBinding.inflate(layoutInflater)
    }

    /**
     * The day is read from NoviceAwardPrefs once, when this adapter is first accessed. The
     * activity is passed twice, and as the TaskCallback it receives the row actions handled by
     * onTaskSelected and onTaskOverdue.
     */
    private val awardAdapterLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BriveLinGroupAdapter(
            this,
            NoviceAwardPrefs.instance.getBriveLinDay(),
            this
        )
    }

    private val flipAdapterLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        IconAdapter(this)
    }

    /**
     * Used as the close button's click listener through a method reference.
     */
    private fun onBackClick(v: View) = finish()

    // 领取奖励
    override fun onTaskSelected(task: BriveLinDayTask) {
        // 任务字段作为埋点参数
        val params = LinkedHashMap<String, String>()
        // Each JSON key of the task becomes a logging parameter with its value turned into a
        // string, kept in the order keys() yields them.
        val json = task.toJson()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            params[key] = json.get(key).toString()
        }
        EventLogger.logEvent(StringDecoder.decode("", ""), params = params)
        // The in-memory task is changed before it is saved, so the notifyDataSetChanged below
        // already shows it as received without waiting for the database write.
        task.taskReceive = true
        // 持久化
        lifecycleScope.launch(Dispatchers.IO) {
            // Fire-and-forget write on IO; the UI steps below do not wait for it.
            PrebuiltDatabaseProvider.getDayTaskDao().update(task)
        }
        getAwardAdapter().notifyDataSetChanged()

        // 新手奖励到账
        val dialog = BriveLinRewardDialog.newInstance(task.taskReward)
        // The dialog is shown right after the list refresh and before the sound plays.
        dialog.show(supportFragmentManager, StringDecoder.decode("", ""))
        // 播放音效
        SoundPlayer.play(R.raw.reward_received)
    }

    /**
     * 开始执行任务
     */
    override fun onTaskOverdue(task: BriveLinDayTask, overdue: Boolean) {
        // 任务字段作为埋点参数
        val params = LinkedHashMap<String, String>()
        val json = task.toJson()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            params[key] = json.get(key).toString()
        }
        // The event name depends on whether the task is overdue, and the parameters are the same
        // either way.
        EventLogger.logEvent(StringDecoder.decode(if (overdue) "" else "", ""), params = params)
        // An overdue task always takes the ad path: a type 1 task that is overdue gets kind 2 and
        // loads an ad instead of opening WeChat. Kinds other than 1 or 2 do nothing.
        val taskKind = if (overdue) 2 else task.taskType
        when (taskKind) {
            // 去微信
            1 -> { WeChatLoginManager.login(this) }
            // 刷广告
            2 -> {
                // The loading toast appears before the asynchronous load, and both load callbacks
                // later call dismissInputDialog.
                showToast(R.string.ad_loading)
                // The load uses slot 2000 and runs in lifecycleScope, tying it to this activity's
                // lifecycle.
                AdSlotManager.getInstance().loadAd(
                    slotId = 2000,
                    callback = object: AdLoadCallback {
                        override fun onAdLoaded(lightAd: AdFlyweight) {
                            dismissInputDialog()
                            // The ad is displayed inside the binding's layout view.
                            val container = getViewBinding().layout
                            lightAd.show(
                                this@BriveLinActivity,
                                container,
                                object : AdShowListener{
                                    // Shown, closed and error events change nothing, so task
                                    // progress moves only in onAdReported.
                                    override fun onAdShown() {
                                    }

                                    override fun onAdClosed() {
                                    }

                                    override fun onAdShowError(error: ApiError) {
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
                                        // The report's arguments are checked first; slotId,
                                        // platformId, price and adActivityTime are not used
                                        // further.
                                        AdReporter.checkNotNullArgs(
                                            "", "", uuid,
                                            "", "", adId, "",
                                            "", requestId
                                        )
                                        // With total 10 on the prefs' current day mode, current 7
                                        // meets 7 >= 10 - 3, so markAwardShown runs and the method
                                        // returns without adding progress, saving or showing a
                                        // dialog. With current 6 the check fails and progress
                                        // becomes 7.
                                        dismissInputDialog()
                                        // 保存进度
                                        if (task.day == NoviceAwardPrefs.instance.getDayMode()
                                            && task.taskProgressCurrent >= task.taskProgressTotal - 3) {
                                            // 最后3个广告以内
                                            NoviceAwardPrefs.instance.markAwardShown()
                                            return
                                        }
                                        // 观看广告，进度+1
                                        task.taskProgressCurrent += 1
                                        // The completion sound needs an exact match, for example 9
                                        // becoming 10 of 10; any other new value plays the per-ad
                                        // sound.
                                        if (task.taskProgressCurrent == task.taskProgressTotal) {
                                            // 全部完成
                                            SoundPlayer.play(R.raw.task_completed)
                                        } else {
                                            // 提示音
                                            SoundPlayer.play(R.raw.ad_reward)
                                        }
                                        // 持久化
                                        lifecycleScope.launch(Dispatchers.IO) {
                                            // The incremented task is saved on IO, while the
                                            // adapter refresh on the next line already shows the
                                            // new count.
                                            PrebuiltDatabaseProvider.getDayTaskDao().update(task)
                                        }
                                        getAwardAdapter().notifyDataSetChanged()
                                        // 弹窗
                                        val awardDialog = BriveLinTimesDialog.newInstance(
                                            task.taskProgressTotal - task.taskProgressCurrent,
                                            task.taskReward
                                        )
                                        // The dialog gets the remaining count, for example total
                                        // 10 and current 7 give 3, together with the task's
                                        // reward.
                                        awardDialog.show(supportFragmentManager, StringDecoder.decode("", ""))
                                    }
                                })
                        }

                        // On a failed load the loading state is dismissed and a notice is shown,
                        // and the task is left unchanged.
                        override fun onAdFailed() {
                            dismissInputDialog()
                            AwardNotices.show(
                                "", "", ToastUtil.instance
                            )
                        }
                    },
                    scope = lifecycleScope
                )
            }
        }
    }

    /**
     * Used as this screen's name.
     */
    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun setupContent() {
        // Passes false to ScreenHelper.showMessageDialog before any views are bound.
        ScreenHelper.showMessageDialog(this, false)
        // 头像
        val avatarView = getViewBinding().avatar
        // Reads the flow's current value once, so later account changes do not update the avatar
        // or nickname. With no user info the URL is null and the nickname is empty.
        val avatarUrl = AccountManager.instance.userInfoFlow.value?.avatar
        val imageLoader = Images.with(avatarView.context)
        val requestBuilder = LoadRequest.Builder(avatarView.context)
        requestBuilder.url = avatarUrl
        val targetBuilder = requestBuilder.into(avatarView)
        // The avatar is loaded through a circle-crop transformation.
        targetBuilder.transformations(CircleTransformation())
        imageLoader.load(targetBuilder.build())
        getViewBinding().nickname.text = AccountManager.instance.userInfoFlow.value?.nickname ?: ""
        // 关闭
        getViewBinding().closeButton.setOnClickListener(this::onBackClick)
        getViewBinding().flipRecycler.adapter = getFlipAdapter()
        // 查看全部奖励
        getViewBinding().awardRecycler.isNestedScrollingEnabled = false
        getViewBinding().awardRecycler.adapter = getAwardAdapter()
        // Collection pauses while the activity is not resumed. Each emission builds a new adapter,
        // formats every nickname into the broadcast string and restarts flipping, so two nicknames
        // give two lines.
        lifecycleScope.launchWhenResumed {
            // 滚动广播
            getScreenConfig().scrollItemsFlow.collect {
                val adapter = TaskTextAdapter<String>(this@BriveLinActivity)
                adapter.setItems(
                    it.map { nickname -> getString(R.string.novice_award_broadcast_item, nickname) }
                )
                getViewBinding().flipper.setAdapter(adapter)
                getViewBinding().flipper.startFlipping()
            }
        }

        // 累计奖励到账
        lifecycleScope.launchWhenResumed {
            val flow = PrebuiltDatabaseProvider.getDayTaskDao()
                .observeCompletedTaskReward(
                    dayMode = NoviceAwardPrefs.instance.getDayMode()
                )
            flow.collect {
                // 累计奖励动画
                val from = getViewBinding().text.text.toString().toInt()
                val textView = getViewBinding().text
                // A null total from the DAO counts as 0.
                val to: Number = it ?: 0
                ValueAnimator.ofFloat(from.toFloat(), to.toFloat()).setDuration(500).apply {
                    // The format pattern is built from decoded parts, the second picked by whether
                    // the total's runtime type is Float, and it is applied to each animated float.
                    val format = "${StringDecoder.decode("", "")}${StringDecoder.decode(if (to is Float) "" else "", "")}f"
                    interpolator = AccelerateInterpolator()
                    addUpdateListener { anim ->
                        textView.text = String.format(format, anim.animatedValue)
                    }
                    start()
                }
                // 进度条动画
                ValueAnimator.ofInt(from, it ?: 0).apply {
                    // The bar shows a tenth of the animated value, so a total of 450 gives
                    // progress 45.
                    addUpdateListener { anim ->
                        getViewBinding().progressBar.progress = anim.animatedValue as Int / 10
                    }
                    interpolator = LinearInterpolator()
                    duration = 500
                    start()
                }
            }
        }
        // 按天分组的任务列表
        lifecycleScope.launchWhenResumed {
            // The day mode is read once, when this collection starts.
            val flow2 = PrebuiltDatabaseProvider.getDayTaskDao()
                .observeTasksByDayMode(
                    dayMode = NoviceAwardPrefs.instance.getDayMode()
                )
            flow2.collect {
                // Tasks are bucketed by day in the order each day first appears: days [1, 1, 2]
                // give {1: [t1, t2], 2: [t3]}.
                val groupedData = LinkedHashMap<Int, MutableList<BriveLinDayTask>>()
                for (task in it) {
                    if (groupedData[task.day] == null) {
                        groupedData[task.day] = ArrayList()
                    }
                    groupedData[task.day]!!.add(task)
                }
                // The adapter receives the day groups as a list of map entries.
                getAwardAdapter().updateItems(groupedData.entries.toList(), true)
            }
        }
        // Task progress is marked only for logged-in users; the same call runs again after a
        // successful WeChat login.
        lifecycleScope.launch(Dispatchers.IO) {
            if (AccountManager.instance.isLoggedIn()) {
                PrebuiltDatabaseProvider.getDayTaskDao()
                    .markTaskProgressCurrent(
                        NoviceAwardPrefs.instance.getDayMode(),
                        NoviceAwardPrefs.instance.getBriveLinDay()
                    )
            }
        }
        // 订阅 OAuthError 事件
        val eventBus = EventBusProvider.get(EventBusCore::class.java)
        // Events are matched by OAuthError's class name, delivered on Main.immediate while this
        // activity is at least CREATED.
        eventBus.observeEvent(
            this,
            OAuthError::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) { event: OAuthError ->
            WeChatLoginManager.handleLoginResponse(this, event,
                object : ActionListener {
                    // On accepting, the loading state is dismissed, a notice is shown, and task
                    // progress for the current day mode and day is marked on IO.
                    override fun onAccept() {
                        dismissInputDialog()
                        AwardNotices.show(
                            "", "", ToastUtil.instance
                        )
                        lifecycleScope.launch(Dispatchers.IO) {
                            PrebuiltDatabaseProvider.getDayTaskDao()
                                .markTaskProgressCurrent(
                                    NoviceAwardPrefs.instance.getDayMode(),
                                    NoviceAwardPrefs.instance.getBriveLinDay()
                                )
                        }
                    }

                    // On declining, a notice is shown and the database is left unchanged.
                    override fun onDecline() {
                        dismissInputDialog()
                        AwardNotices.show(
                            "", "", ToastUtil.instance
                        )
                    }

                    // Dismiss and learn-more results are ignored.
                    override fun onDismiss() {
                    }

                    override fun onLearnMore() { }
                })
        }
    }

    /**
     * The getters below return the lazily created instances declared above.
     */
    override fun getViewBinding(): NoviceAwardBinding = bindingLazy

    fun getAwardAdapter(): BriveLinGroupAdapter = awardAdapterLazy

    fun getFlipAdapter(): IconAdapter = flipAdapterLazy

    override fun getScreenConfig(): NoviceItemsViewModel = viewModelLazy
}
