/*
 * Runs a nine-cell flop board in a dialog fragment, with a page counter, a checkbox and two ad
 * slots. A grid of FlopItem cells starts still, and FlopAdapter reports selections back through
 * onPageSelected. Each selection with pages left decrements the count and shows a reward dialog.
 * Only if the reward fires before the dialog is dismissed does selectItemOf later mark the next
 * cell as FLOP, and only while the checkbox is checked. The checkbox and counter mirror the view
 * model's flows, and the checkbox writes changes back through setFlopped.
 */
package flop

import BelteRix.NullCheckHelper as AdEventLogger
import BelteRix.AdDisplay as AdFlyweight
import BelteRix.AdShowListener
import app.errors.ApiError as AdError
import app.ads2.AdLoadCallback
import app.ads2.AdSlotManager as AdManager
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import DrariZo.ActivityTracker
import base.BaseDialogFragment as BaseFragment
import DrariZo.GridSpacingDecoration as GridSpacingItemDecoration
import com.app.mobile.ui.core.R
import com.app.mobile.ui.core.createTaskDialog
import com.app.mobile.ui.flop.FlopAdapter
import app.text.StringDecoder
import databinding.FragmentFlopBinding
import app.ads.fragment.AdDialogHelper as DialogShower
import app.widget.ToastType
import app.info.setGone
import app.info.setVisible
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.info.ToastUtil
import app.flop.PageViewModel as FlopViewModel
import app.flop.PageSelectListener as FlopItemListener
import app.flop.FlopState as FlopItem
import app.flop.FlopAnimStatus as FlopStatus

class FlopFragment : BaseFragment<FragmentFlopBinding>(), FlopItemListener {

    /**
     * Scoped to this fragment, so the page count and flop flag survive configuration changes but
     * not removal of the fragment.
     */
    val viewModel: FlopViewModel by viewModels()

    /**
     * Built lazily because requireContext needs the fragment to be attached; the fragment passes
     * itself as the FlopItemListener, which routes selections to onPageSelected.
     */
    val flopAdapter: FlopAdapter by lazy {
        FlopAdapter(requireContext(), this)

    }


    override fun onPageSelected(position: Int) {
        // With no pages left, only a toast is shown; the count is neither decremented nor the
        // dialog opened.
        if (viewModel.pageCount.value == 0) {
            ToastUtil.show("", "", ToastType.NORMAL)

            return
        }

        lifecycleScope.launchWhenResumed {
            // The page is consumed before the dialog appears, so it is spent even when no reward
            // is earned.
            viewModel.decrementPage()
            // Captured by both listeners: the reward callback sets it, and the dismiss callback
            // reads it afterwards.
            var load = false
            val taskDialog = createTaskDialog(StringDecoder.decode("", ""))
            taskDialog.setOnRewardListener {
                load = true
            }
            taskDialog.setOnDialogDismissListener {
                // only advance when the reward was earned
                if (load) {
                    lifecycleScope.launchWhenResumed {
                        // Waits 700 ms after the dismiss, and only while resumed, before advancing
                        // the board.
                        delay(700)
                        selectItemOf(position)
                    }
                }
            }
            DialogShower.showAdDialog(
                "",
                "",
                childFragmentManager,
                "",
                "",
                taskDialog,
                childFragmentManager)

        }


    }

    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun initViews() {
        // The full-size slot 1020 is requested only when the manager allows it, and it is recorded
        // with recordShow only after it has been shown.
        if (AdManager.getInstance()
                .canShowAdSize(1020,
                    0,
                    0)
        ) {

            AdManager.getInstance()
                .loadAd(
                    1020,
                    callback = object :
                        AdLoadCallback {
                        override fun onAdLoaded(adFlyweight: AdFlyweight) {
                            // Skips showing the ad when ActivityTracker reports no current
                            // activity.
                            if (ActivityTracker.getInstanceHolder().currentActivity == null) {
                                return
                            }
                            adFlyweight
                                .show2(
                                    requireActivity(),
                                    binding.rootLayout,
                                    null
                                )

                            AdManager
                                .getInstance()
                                .recordShow(1020)

                        }


                        override fun onAdFailed() {


                        }

                    },
                    scope = lifecycleScope
                )
        }


        binding.recyclerView.adapter = flopAdapter
        // Nine items in three columns make a 3x3 grid, with the same dimension used for both
        // spacing arguments.
        val spacing = resources.getDimension(R.dimen.flop_item_spacing).toInt()
        binding.recyclerView.addItemDecoration(
            GridSpacingItemDecoration(3,
            spacing,
            spacing,
            false))
        val list = listOf(
            FlopItem(false, FlopStatus.STILLNESS),
            FlopItem(false, FlopStatus.STILLNESS),
            FlopItem(false, FlopStatus.STILLNESS),
            FlopItem(false, FlopStatus.STILLNESS),
            FlopItem(false, FlopStatus.STILLNESS),
            FlopItem(false, FlopStatus.STILLNESS),
            FlopItem(false, FlopStatus.STILLNESS),
            FlopItem(false, FlopStatus.STILLNESS),
            FlopItem(false, FlopStatus.STILLNESS),
        )
        flopAdapter.updateItems(list, true)

        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        binding.recyclerView.itemAnimator = null
        // startQueue runs 100 ms after the items are set, on the lifecycle scope, so it is
        // cancelled if the view is destroyed first.
        lifecycleScope.launch {
            delay(100)
            flopAdapter.startQueue()
        }



        // Collection pauses while the fragment is not resumed, so the checkbox catches up on the
        // next resume.
        lifecycleScope.launchWhenResumed {
            viewModel.flopFlow.collect {
                this@FlopFragment.binding.checkBox.isChecked = it
            }
        }

        // The counter text updates from the created state onward, as early as this fragment's
        // collectors go.
        lifecycleScope.launchWhenCreated {
            viewModel.pageCount.collect {
                this@FlopFragment.binding.pageCountText.text = "$it"
            }
        }

        binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.setFlopped(isChecked)


        }



        // The banner frame is made visible only once the ad loads and is hidden again on a report
        // or a show error.
        AdManager.getInstance().loadBannerAd(
            1040,
            resources.getDimension(R.dimen.banner_ad_width).toInt(),
            0,
            object : AdLoadCallback {
                override fun onAdLoaded(adFlyweight: AdFlyweight) {
                    binding.frameLayout.setVisible()
                    adFlyweight.show2(requireActivity(),
                        binding.frameLayout,
                        object : AdShowListener {
                            override fun onAdShown() {

                            }

                            override fun onAdClosed() {}

                            override fun onAdReported(uuid: String,
                                                    slotId: Int,
                                                    platformId: Int,
                                                    adId: String,
                                                    price: Long,
                                                    adActivityTime: Long,
                                                    requestId: String) {
                                AdEventLogger.checkNotNullArgs(
                                    "", "", uuid,
                                    "", "", adId, "","", requestId)
                                binding.frameLayout.setGone()
                            }

                            override fun onAdShowError(adError: AdError) {
                                binding.frameLayout.setGone()
                            }

                            override fun onAdClicked() {

                            }
                        })

                }


                override fun onAdFailed() {

                }

            },
            lifecycleScope
        )



    }


    /**
     * Runs only while the checkbox is checked. If every cell is flopped, the board resets to nine
     * still cells. Otherwise the cell after position is marked FLOP, wrapping to the first: with
     * nine cells, position 3 marks 4 and position 8 marks 0.
     */
    fun selectItemOf(position: Int) {
        if (binding.checkBox.isChecked
        ) {
            // reset the board once every item is flopped
            if (flopAdapter.items.all { it.flopped }) {
                val array = listOf(
                    FlopItem(false, FlopStatus.STILLNESS),
                    FlopItem(false, FlopStatus.STILLNESS),
                    FlopItem(false, FlopStatus.STILLNESS),
                    FlopItem(false, FlopStatus.STILLNESS),
                    FlopItem(false, FlopStatus.STILLNESS),
                    FlopItem(false, FlopStatus.STILLNESS),
                    FlopItem(false, FlopStatus.STILLNESS),
                    FlopItem(false, FlopStatus.STILLNESS),
                    FlopItem(false, FlopStatus.STILLNESS),
                )


                flopAdapter.updateItems(array, true)

            } else {
                val nextIndex = if (position != flopAdapter.items.size - 1) {
                    position + 1

                } else {
                    0
                }
                // The status is changed in place on the adapter's list, so the single
                // notifyItemChanged is what makes the change visible.
                flopAdapter.items[nextIndex].status = FlopStatus.FLOP

                flopAdapter.notifyItemChanged(nextIndex)



            }

        }
    }

    /**
     * attachToParent is false, so the inflated view is not added to the container here.
     */
    override fun createBinding(inflater: LayoutInflater,
                               container: ViewGroup?): FragmentFlopBinding = FragmentFlopBinding.inflate(inflater,
        container,
        false)
}
