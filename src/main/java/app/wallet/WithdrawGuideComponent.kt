/*
 * Describes one step for the guide-view library: the view inflated from WithdrawGuideBinding,
 * fixed anchor and fit constants, no X offset and a Y offset of -30.
 */
package app.wallet

import android.view.LayoutInflater
import android.view.View
import app.databinding.WithdrawGuideBinding
import com.binioter.guideview.Component as GuideComponent

class WithdrawGuideComponent : GuideComponent {
    override fun getAnchor() = 2

    override fun getView(inflater: LayoutInflater): View {
        val binding = WithdrawGuideBinding.inflate(inflater)
        return binding.root
    }

    override fun getFitPosition() = 32

    override fun getXOffset() = 0

    override fun getYOffset() = -30
}
