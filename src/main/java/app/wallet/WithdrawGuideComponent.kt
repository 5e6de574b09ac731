package app.wallet

import android.view.LayoutInflater
import android.view.View
import app.databinding.WithdrawGuideBinding
import app.guide.GuideComponent

class WithdrawGuideComponent : GuideComponent {
    override fun getLayoutType() = 2

    override fun createView(inflater: LayoutInflater): View {
        val binding = WithdrawGuideBinding.inflate(inflater)
        return binding.root
    }

    override fun getMarginDp() = 32

    override fun getXOffset() = 0

    override fun getYOffset() = -30
}
