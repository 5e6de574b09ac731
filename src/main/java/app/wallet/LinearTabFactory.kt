package app.wallet

import android.view.LayoutInflater
import android.view.View
import guide.GuideComponent
import preview.ItemWithdrawBinding
import app.text.StringDecoder

/**
 * LinearTab指南工厂
 */
class LinearTabFactory : GuideComponent {
    override val type: Int = 4
    override val xOffset: Int = 0
    override val yOffset: Int = 10
    override val height: Int = 48
    override fun createView(inflater: LayoutInflater): View {
        val root = ItemWithdrawBinding.inflate(inflater)
        root.title.text = StringDecoder.decode("", "")
        return root.root
    }
}
