/*
 * Describes one guide-view component anchored at 4, with fit position 48 and a y offset of 10. Its
 * view is inflated from ItemWithdrawBinding on each getView call.
 */
package app.wallet

import android.view.LayoutInflater
import android.view.View
import com.binioter.guideview.Component as GuideComponent
import preview.ItemWithdrawBinding
import app.text.StringDecoder

/**
 * LinearTab指南工厂
 */
class LinearTabFactory : GuideComponent {
    override fun getAnchor(): Int = 4
    override fun getXOffset(): Int = 0
    override fun getYOffset(): Int = 10
    override fun getFitPosition(): Int = 48
    override fun getView(inflater: LayoutInflater): View {
        val root = ItemWithdrawBinding.inflate(inflater)
        // The title is overwritten with decoded text before the root view is handed back to the
        // guide.
        root.title.text = StringDecoder.decode("", "")
        return root.root
    }
}
