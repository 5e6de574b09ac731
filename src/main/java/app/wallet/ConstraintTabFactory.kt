package app.wallet

import android.view.LayoutInflater
import android.view.View
import guide.GuideComponent
import preview.ItemConstraintBinding

/**
 * ConstraintTa指南工厂
 */
class ConstraintTabFactory : GuideComponent {
    override val type: Int = 5
    override val xOffset: Int = 0 //offset on x
    override val yOffset: Int = 0 //offset on y
    override val height: Int = 32
    override fun createView(inflater: LayoutInflater): View {
        return ItemConstraintBinding.inflate(inflater).root
    }

}
