/*
 * Shows a dialog with a four-column grid of earning days, a counter kept in EarningsPrefs, a
 * banner ad and a button that plays a rewarded ad to add one to the counter. initViews builds the
 * grid, sets the button from isVip, subscribes to TaskPositionReward events and loads the banner.
 * A tap runs loadRewardAd, then showAdThen, then incrementCounter. The count and the today flag
 * live in EarningsPrefs, but isVip is read only once for each instance.
 */
package app.reward2

import app.service.EventBus
import app.service.ServiceLocator
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager
import base.BaseDialogFragment
import app.databinding.RewardDialogBinding2
import LorvaTro.TaskPositionReward
import app.toast.ToastHelper
import app.errors.ApiError
import app.info.SystemUtils
import app.info.setGone
import app.info.setVisible
import app.reward.task.TaskManagerImpl
import app.task.AdRecord
import app.text.StringDecoder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.app.mobile.ui.core.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RewardDialogFragment2() : BaseDialogFragment<RewardDialogBinding2>() {


    override fun getScreenName(): String =

        StringDecoder.decode("", "")


    companion object {
        @JvmStatic
        fun newInstance(): RewardDialogFragment2 {
            // Takes no arguments; everything the dialog shows is read from EarningsPrefs in
            // initViews.
            val fragment = RewardDialogFragment2()
            return fragment
        }
    }

    /**
     * Lazy with requireContext, so it must not be touched before the fragment is attached;
     * initViews is the first to use it.
     */
    private val adapter by lazy {
        EarningsAdapter(requireContext())
    }

    private val layoutManager by lazy {
        // Four spans per row. With GridSpanSizeLookup, items 0 to 3 fill the first row, and items
        // 4, 5 and 6 take 1+1+2 spans to fill the second.
        GridLayoutManager(requireContext(), 4)
    }

    /**
     * Cached on first read, so markShownToday in incrementCounter does not change this value for
     * the current instance.
     */
    private val isVip by lazy {
        app.reward2.EarningsPrefs.isShownToday()
    }

    override fun initViews() {
        dialog?.window?.apply {
            setType(98)

        }

        layoutManager.spanSizeLookup = GridSpanSizeLookup()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = layoutManager



        // 设置关闭按钮
        binding.closeButton.setOnClickListener {
            dismiss()
        }

        // 设置看广告按钮
        if (isVip) {
            binding.watchAdButton.setImageResource(R.drawable.ic_watch_ad_done)
            binding.watchAdButton.setOnClickListener(null)
        } else {
            binding.watchAdButton.setImageResource(R.drawable.ic_watch_ad)
            binding.watchAdButton.setOnClickListener {
                // loadRewardAd sets isClickable to false, and only onAdShowError sets it back, so
                // taps while an ad is in flight do nothing.
                if (it.isClickable) {
                    loadRewardAd()
                }

            }
        }
        // The adapter marks the stored count as the selected day, and the label puts the count
        // between two decoded strings.
        val count = app.reward2.EarningsPrefs.getCount()
        adapter.setSelectedDay(count)
        binding.countText.text = StringDecoder.decode("", "") + count + StringDecoder.decode("", "")

        // 注册广告完成事件监听
        ServiceLocator.get(EventBus::class.java)
            .subscribe<TaskPositionReward>(
                this,
                key = TaskPositionReward::class.java.name,
                state = Lifecycle.State.STARTED,
                dispatcher = Dispatchers.Main.immediate,
                sticky = false
            ) { rewardAdFinishedEvent ->
                if (rewardAdFinishedEvent.position == StringDecoder.decode("", "")) {
                    ToastHelper.show(StringDecoder.decode("", ""))
                    // Waits 2000 ms, dismisses this dialog allowing state loss, then opens
                    // RewardDialogFragment with the event's reward.
                    lifecycleScope.launch {
                        // 自动关闭
                        delay(2000)
                        dismissAllowingStateLoss()
                        showRewardDialog(rewardAdFinishedEvent.reward)
                    }
                }
            }



        // The banner loads after the grid and button are set up.
        loadBannerAd()

    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): RewardDialogBinding2 {
        return RewardDialogBinding2.inflate(inflater, container, false)
    }

    /**
     * 显示奖励Dialog
     */
    private fun showRewardDialog(reward: Int) {
        // Shown through parentFragmentManager, so it can still be shown after this dialog has been
        // dismissed.
        val dialog = RewardDialogFragment.newInstance(reward)
        dialog.show(parentFragmentManager, StringDecoder.decode("", ""))
    }

    // 表格布局的SpanSizeLookup
    class GridSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Only item 6 spans two columns; every other item spans one.
            return if (position == 6) 2 else 1
        }
    }

    private fun loadRewardAd() {
        if (isVip) {
            ToastHelper.show(StringDecoder.decode("", ""))
        } else {
            // 禁用按钮防止重复点击
            binding.watchAdButton.isClickable = false

            showAdThen {

                incrementCounter()

            }
        }
    }

    fun isAlive(): Boolean {
        // Returns false if SystemUtils reports the activity invalid, or if the fragment is being
        // removed or is detached. Ad callbacks check this before they touch views.
        if (SystemUtils.isActivityInvalid2(activity)) {
            return false
        }
        if (isRemoving || isDetached) {
            return false
        }
        return true
    }


    private fun loadBannerAd() {

        // The width is a dimension resource truncated to whole pixels, and the height is 0. The
        // load is scoped to lifecycleScope.
        AdSlotManager.getInstance().loadAd(
            slotId = 1041,
            adWidth = resources.getDimension(R.dimen.banner_ad_width).toInt(),
            adHeight = 0,
            callback = object : AdLoadCallback {
                override fun onAdLoaded(adFlyweight: AdDisplay) {
                    if (SystemUtils.isActivityInvalid2(requireActivity())) {
                        return
                    }
                    if (isDetached || isRemoving) {
                        return
                    }
                    // The container becomes visible only once an ad has loaded. onAdReported and
                    // onAdShowError hide it again.
                    binding.bannerContainer.setVisible()
                    adFlyweight.show2(
                        requireActivity(),
                        binding.bannerContainer,
                        object : AdShowListener {
                            override fun onAdShown() {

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
                                NullCheckHelper.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
                                binding.bannerContainer.setGone()
                            }

                            override fun onAdClosed() {

                            }

                            override fun onAdShowError(adError: ApiError) {
                                binding.bannerContainer.setGone()
                            }
                        })
                }

                // A failed banner load leaves the container as it was.
                override fun onAdFailed() {

                }
            },
            scope = lifecycleScope
        )
    }


    /**
     * Calls notifyHostConfirm before the request, and notifyHostAffirm 300 ms after the load
     * either succeeds or fails. action runs when a shown ad is reported, or straight away when
     * loading fails. It does not run on a show error, which only re-enables the button.
     */
    fun showAdThen(action: () -> Unit) {
        val listener = object : AdShowListener {
            override fun onAdShown() {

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
                NullCheckHelper.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
                // The ad is recorded with TaskManagerImpl from the reported fields before, and
                // whatever, the isAlive check.
                TaskManagerImpl.startTask(
                    StringDecoder.decode("", ""),
                    serverTaskParams = AdRecord(uuid, slotId, platformId, adId, price, adActivityTime)
                )
                if (isAlive()) {

                    action()

                }

            }

            override fun onAdClosed() {

                // 广告关闭

            }

            override fun onAdShowError(adError: ApiError) {
                // Lets the user tap again after the ad fails to show.
                binding.watchAdButton.isClickable = true
                // 广告展示失败

            }
        }

        notifyHostConfirm()



        val loadCallback = object : AdLoadCallback {
            override fun onAdLoaded(adFlyweight: AdDisplay) {
                lifecycleScope.launch {
                    // Runs in its own coroutine, so show2 below goes ahead without waiting for the
                    // delay.
                    delay(300)
                    notifyHostAffirm()
                }
                if (isAlive()) {
                    adFlyweight.show2(requireActivity(), binding.rewardContainer, listener)
                }
            }

            override fun onAdFailed() {
                lifecycleScope.launch {
                    delay(300)
                    notifyHostAffirm()
                }

                // A failed load still runs action, so the count goes up even with no ad shown.
                if (isAlive()) {
                    action()
                }

            }
        }
        // Rewarded ads come from a separate slot from the banner's 1041. No size is passed here.
        AdSlotManager.getInstance()
            .loadAd(
                slotId = 2000,
                callback = loadCallback,
                scope = lifecycleScope
            )
    }




    // 增加计数
    fun incrementCounter() {

        // Read, add one, write: a stored 3 becomes 4, today is marked, the adapter selects day 4
        // and the label shows 4.
        val currentCount = EarningsPrefs.getCount() + 1
        EarningsPrefs.setCount(currentCount)
        // 更新显示
        EarningsPrefs.markShownToday()
        adapter.setSelectedDay(currentCount)
        binding.countText.text = StringDecoder.decode("", "") + currentCount + StringDecoder.decode("", "")
    }
}
