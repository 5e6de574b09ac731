package app.ads.fragment

import app.ads2.AdSlotManager
import DrariZo.ActivityListener
import app.base.BindingFragment
import BelteRix.AdDisplay
import app.screen.ScreenHelper
import app.text.StringDecoder as Strings
import com.app.mobile.ui.core.createDialog
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.flow.FlowCollector

abstract class BaseAwardFragment<VB : ViewBinding> : BindingFragment<VB>() {

    private val flagCollector = FlowCollector { flag: Boolean ->
        if (flag) {
            ScreenHelper.setActivityFlag(requireActivity(), true)
        }
    }

    class ActivityCallback(private val fragment: BindingFragment<*>) : ActivityListener {
        override fun onActivity(activity: FragmentActivity) {
            val dialog = createDialog(Strings.decode("", ""))
            val manager = fragment.requireActivity().supportFragmentManager
            AdDialogHelper.showAdDialog("", "", manager, "", "", dialog, manager)
        }

        class AdLoadCallback(private val fragment: BaseAwardFragment<*>) : app.ads2.AdLoadCallback {
            override fun onAdFailed() = Unit
            override fun onAdLoaded(adFlyweight: AdDisplay) {
                AdSlotManager.getInstance().reportSlot(1020)
                fragment.lifecycleScope.launchWhenResumed {
                    adFlyweight.show2(
                        fragment.requireActivity(),
                        fragment.getViewBinding().root as ViewGroup,
                        null
                    )
                }
            }
        }
    }

    class AdLoadCallback(private val fragment: BaseAwardFragment<*>) : app.ads2.AdLoadCallback {
        override fun onAdFailed() = Unit
        override fun onAdLoaded(adFlyweight: AdDisplay) {
            AdSlotManager.getInstance().reportSlot(1020)
            fragment.lifecycleScope.launchWhenResumed {
                adFlyweight.show2(
                    fragment.requireActivity(),
                    fragment.getViewBinding().root as ViewGroup,
                    null
                )
            }
        }
    }

    class AdLoadCallbackB(private val fragment: BaseAwardFragment<*>) :
        app.ads2.AdLoadCallback {
        override fun onAdFailed() = Unit
        override fun onAdLoaded(adFlyweight: AdDisplay) {
            AdSlotManager.getInstance().reportSlot(1020)
            fragment.lifecycleScope.launchWhenResumed {
                adFlyweight.show2(
                    fragment.requireActivity(),
                    fragment.getViewBinding().root as ViewGroup,
                    null
                )
            }
        }
    }

}
