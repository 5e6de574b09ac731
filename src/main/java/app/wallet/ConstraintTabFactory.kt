/*
 * Describes one guide-view component with fixed values: anchor 5, fit position 32 and zero
 * offsets, with its view freshly inflated from ItemConstraintBinding on each getView call.
 */
package app.wallet

import android.view.LayoutInflater
import android.view.View
import com.binioter.guideview.Component as GuideComponent
import preview.ItemConstraintBinding

/**
 * ConstraintTa指南工厂
 */
class ConstraintTabFactory : GuideComponent {
    override fun getAnchor(): Int = 5
    override fun getXOffset(): Int = 0 //offset on x
    override fun getYOffset(): Int = 0 //offset on y
    override fun getFitPosition(): Int = 32
    override fun getView(inflater: LayoutInflater): View {
        return ItemConstraintBinding.inflate(inflater).root
    }

}
