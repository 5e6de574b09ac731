/*
 * Shows a dialog where the user picks a withdraw tier from a three-column grid and submits it. The
 * withdraw only goes through after an ad loads, shows and reports. The view model's
 * withdrawListLiveData fills the adapter, and the adapter's selectedIndex is the shared state that
 * the submit handler and the later ad callbacks read. Control passes from the submit click to
 * WalletManager.getGroAd, then to show2 on the loaded ad, and from onAdReported to submitWithdraw.
 * Every failure branch calls notifyHostCancel and shows a toast. A successful withdraw opens a
 * cash dialog and, for fakeNovice items, posts two EventBus events.
 */
package app.wallet

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.ads2.AdLoadCallback
import BelteRix.AdDisplay
import BelteRix.AdShowListener
import base.ViewModelDialogFragment as BaseDialogFragment
import app.errors.ApiError
import app.events.EventReporter
import app.info.ToastUtil
import app.info.roundFloat as roundValue
import app.info.ToastUtil as EventLogger
import app.reward.task.TaskManagerImpl
import app.service.EventBus
import app.service.ServiceLocator
import LorvaTro.TaskPositionReward
import app.text.StringDecoder
import com.app.mobile.ui.core.createCashDialog
import com.app.mobile.ui.core.dpToPx as dp2px
import app.log.Logger

class CheckInDialogFragment : BaseDialogFragment<FragmentWalletCheckInBinding>() {

    private val viewModel by viewModels<WalletViewModel>()
    /**
     * The adapter is built with the fragment, so onInitParams can attach its click callback before
     * onInitView hands it to the RecyclerView.
     */
    private val adapter = WithdrawListAdapter()
    override fun getToastPrefix(): String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventReporter.logAdEvent(StringDecoder.decode("", ""), 0L)
    }

    override fun onInitParams() {
        // The callback gets the tapped index, and selectedIndex is written only when the index
        // changes, so tapping the tile that is already selected leaves the adapter alone.
        adapter.checkCallback = {
            EventReporter.logAction(StringDecoder.decode("", ""), 0L)
            if (adapter.selectedIndex != it) {
                adapter.selectedIndex = it
            }
        }
    }

    override fun createViewModel() {
        super.createViewModel()
        // The request starts before the observer is attached, and its result comes back only
        // through withdrawListLiveData.
        viewModel.reqWithdraw()
        viewModel.withdrawListLiveData.observe(lifecycleOwner) {
            Logger.d(it)
            // Copies the emitted list, so submitList gets a new list object instead of the one the
            // LiveData holds.
            val list = ArrayList<WithdrawItem>(it)
            adapter.submitList(list)
            // Keeps the selection in range when the list shrinks: a selectedIndex of 4 with a new
            // list of 3 items resets to 0, and an empty list also sets it to 0 because 0 >= 0.
            if (adapter.selectedIndex >= list.size) {
                adapter.selectedIndex = 0
            }
            // Writes the index back to itself after the new list is submitted, which only matters
            // through whatever the selectedIndex setter does.
            adapter.selectedIndex = adapter.selectedIndex
        }
    }

    override fun onInitView() {
        with(mBinding) {
            with(rv) {
                // Disabling vertical scrolling makes the grid show every row inside the dialog
                // instead of scrolling within it.
                layoutManager = object : GridLayoutManager(requireContext(), 3) {
                    override fun canScrollVertically(): Boolean = false
                }
                // The two spacings are given in dp and converted to pixels for the current screen
                // density.
                addItemDecoration(
                    SpacesItemDecoration(
                        requireContext().dp2px(15f),
                        requireContext().dp2px(16f)
                    )
                )
                adapter = this@CheckInDialogFragment.adapter
            }
            with(btnSubmit) {
                // The debounced click keeps rapid taps from starting more than one ad and withdraw
                // chain.
                setDebounceClick {
                    EventReporter.logAction("", 0L)
                    // With no tiers loaded there is nothing to withdraw, so the dialog closes
                    // right away with a toast.
                    if (adapter.items.isEmpty()) {
                        EventReporter.logWithdraw(StringDecoder.decode("", ""), 0L)
                        notifyHostCancel()
                        EventLogger.showToast("", "", ToastUtil.instance)
                        return@setDebounceClick
                    }
                    // Catches a selection past the end, for example index 3 when only 3 items
                    // exist, before the adapter items are indexed.
                    if (adapter.selectedIndex >= adapter.items.size) {
                        EventReporter.logWithdraw(StringDecoder.decode("", ""), 0L)
                        notifyHostCancel()
                        EventLogger.showToast("", "", ToastUtil.instance)
                        return@setDebounceClick
                    }
                    val withdrawItemData = adapter.items[adapter.selectedIndex]
                    WalletManager.instance.getGroAd("", object : AdLoadCallback {

                        override fun onAdLoaded(adFlyweight: AdDisplay) {
                            EventReporter.logAdEvent(StringDecoder.decode("", ""))
                            // The ad is shown inside the dialog's own container view, and the
                            // outcome comes back through the listener below.
                            adFlyweight.show2(
                                this@CheckInDialogFragment.requireActivity(),
                                this@CheckInDialogFragment.mBinding.container,
                                object : AdShowListener {

                                    override fun onAdShown() {
                                    }

                                    override fun onAdClosed() {
                                    }

                                    // If the ad fails to show, no withdraw is attempted and the
                                    // dialog closes.
                                    override fun onAdShowError(adError: ApiError) {
                                        notifyHostCancel()
                                        EventLogger.showToast("", "", ToastUtil.instance)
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
                                        EventReporter.logAdReported(
                                            StringDecoder.decode("", "")
                                        )
                                        // The bounds are checked again because the observer in
                                        // createViewModel may have replaced the list while the ad
                                        // was on screen.
                                        if (adapter.selectedIndex < adapter.items.size) {
                                            WalletManager.instance.submitWithdraw(
                                                adapter.items[adapter.selectedIndex],
                                            ) { code, item ->
                                                EventReporter.logWithdraw(
                                                    StringDecoder.decode("", "")
                                                )
                                                // Any code other than SUCCESS goes to the else
                                                // branch, which closes the dialog with a toast.
                                                if (code == WithdrawErrorCode.SUCCESS) {
                                                    notifyHostCancel()
                                                    activity?.let {
                                                        // The amount shown is the returned item's cash
                                                        // divided by TaskManagerImpl.getRatio(), passed
                                                        // through roundValue(1) and turned into text, so a
                                                        // cash of 150 with a ratio of 100 gives 1.5 before
                                                        // rounding.
                                                        createCashDialog(
                                                            item.cash
                                                                .div(TaskManagerImpl.getRatio())
                                                                .roundValue(1)
                                                                .toString()
                                                        ).show(
                                                            it.supportFragmentManager,
                                                            StringDecoder.decode("", "")
                                                        )
                                                    }
                                                    // The fakeNovice flag is read from the item at the
                                                    // current selection, not from the item passed to
                                                    // this callback.
                                                    if (adapter.items[adapter.selectedIndex].fakeNovice) {
                                                        WalletManager.instance.refreshAdCount()
                                                        ServiceLocator.get(EventBus::class.java)
                                                            .post(
                                                                TaskPositionReward::class.java.name,
                                                                TaskPositionReward("", 0),
                                                                0L
                                                            )
                                                        ServiceLocator.get(EventBus::class.java)
                                                            .post(
                                                                WalletPlaceholder::class.java.name,
                                                                WalletPlaceholder(),
                                                                0L
                                                            )
                                                    }
                                                } else {
                                                    EventReporter.logWithdraw(
                                                        StringDecoder.decode("", "")
                                                    )
                                                    notifyHostCancel()
                                                    EventLogger.showToast("", "", ToastUtil.instance)
                                                }
                                            }
                                        } else {
                                            EventReporter.logWithdraw(
                                                StringDecoder.decode("", "")
                                            )
                                            notifyHostCancel()
                                            EventLogger.showToast("", "", ToastUtil.instance)
                                        }
                                    }

                                }
                            )
                        }

                        // If the ad fails to load, the chain stops before show2 and the dialog
                        // closes with a toast.
                        override fun onAdFailed() {
                            EventReporter.logAdEvent(StringDecoder.decode("", ""))
                            notifyHostCancel()
                            EventLogger.showToast("", "", ToastUtil.instance)
                        }

                    }
                    )
                }
            }
        }
    }

    /**
     * Nothing is wired here, because the grid's callback is set in onInitParams and the submit
     * click is set in onInitView.
     */
    override fun onInitListener() {

    }
}
