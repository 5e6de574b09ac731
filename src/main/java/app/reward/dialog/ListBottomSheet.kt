/*
 * Shows a dialog listing level rate entries read from saved preferences. During view setup, a
 * stored string is parsed into a rate list and handed to a lazily created adapter, and the close
 * button dismisses the sheet. Window height and width come from dimension resources.
 */
package app.reward.dialog

import base.BaseDialogFragment as BaseBindingDialog
import PreviewBindings.ListBottomSheetBinding
import app.prefs.PrefsHolder
import app.text.StringDecoder
import app.wallet.LevelAdapter
import app.wallet.parseLevelRateResponse as parseRateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class ListBottomSheet : BaseBindingDialog<ListBottomSheetBinding>() {

    /**
     * Built on first access, which needs the fragment attached to an activity; the code here reads
     * it only from initViews.
     */
    private val adapter: LevelAdapter by lazy { LevelAdapter(requireActivity()) }

    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ListBottomSheetBinding = ListBottomSheetBinding.inflate(inflater, container, false)

    override fun initViews() {
        binding.closeButton.setOnClickListener { view -> onCloseClick(this, view) }
        val ryRatios = parseRateList(PrefsHolder.get().getString(StringDecoder.decode("", ""), ""))
        binding.listView.adapter = adapter
        // Caching as many item views as there are entries keeps each row's view once it is
        // created; this step is skipped when parsing yields null.
        ryRatios?.list?.size?.let { binding.listView.setItemViewCacheSize(it) }
        ryRatios?.let { adapter.setItems(it.list) }
    }

    override fun getWindowHeight(): Int {
        return resources.getDimension(com.app.mobile.ui.core.R.dimen.level_list_dialog_height).toInt()
    }

    override fun getWindowWidth(): Int {
        return resources.getDimension(com.app.mobile.ui.core.R.dimen.dialog_width).toInt()
    }

    companion object {
        /**
         * Using dismissAllowingStateLoss lets the sheet close even after the host has saved its
         * state.
         */
        fun onCloseClick(sheet: ListBottomSheet, view: View) {
            sheet.dismissAllowingStateLoss()
        }
    }
}
