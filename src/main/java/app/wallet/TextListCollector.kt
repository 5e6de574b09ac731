/*
 * Turns each emitted list of strings into notice lines, sets them on a new adapter for the
 * screen's text flipper and starts it flipping.
 */
package app.wallet

import app.flip.TextListAdapter
import app.flip.TextListAdapter as TextListAdapterImpl
import com.app.mobile.ui.core.R
import kotlinx.coroutines.flow.FlowCollector

class TextListCollector(private val activity: WithdrawActivity2) : FlowCollector<List<String>> {

    override suspend fun emit(value: List<String>): Unit = collectTexts(value)

    suspend fun collectTexts(strs: List<String>) {
        val textAdapter: TextListAdapter = TextListAdapterImpl(activity)

        val newStrs = ArrayList<String>(strs.size)
        strs.forEach { str ->
            newStrs.add(activity.getString(R.string.withdraw_notice_item, (10..30).random(), str))
        }

        textAdapter.setTexts(newStrs)
        activity.getViewBinding().textFlipper.setAdapter(textAdapter)
        activity.getViewBinding().textFlipper.startFlipping() // 启动轮播
    }
}
