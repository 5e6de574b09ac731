/*
 * Once an activity is available, shows a RewardAdFragment made with argument 2 while
 * WalletManager's ad count is under five. Its confirm callback is linked to the owner dialog.
 */
package app.wallet

import DrariZo.ActivityListener
import DrariZo.BindingAdapterWithConfig
import androidx.fragment.app.FragmentActivity
import app.text.StringDecoder as Strings
import app.wallet.WalletDialog as WalletBonusDialogs

class ShowDialogCallback(
    private val host: BindingAdapterWithConfig<*>,
    private val owner: WalletBonusDialogs
) : ActivityListener {
    override fun onActivity(activity: FragmentActivity) {
        // takeIf returns null once the count reaches 5: a count of 4 shows the fragment and a
        // count of 5 shows nothing.
        WalletManager.takeIf { it.getAdCount() < 5 }?.let {
            // The fragment is shown with the host's activity fragment manager, not the activity
            // passed in.
            RewardAdFragment().newInstance(2).apply {
                setActionListener(
                    WalletFragment.DialogConfirmCallback(
                        this,
                        owner
                    )
                )
            }.show(host.requireActivity().supportFragmentManager, Strings.decrypt("", ""))
        }
    }
}
