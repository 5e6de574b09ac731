/*
 * Home screen fragment whose three buttons share one click handler, which opens AboutActivity,
 * toasts the installed version name, or shows the dialog from PrivacyDialogHelper.
 */
package app.region

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.about.AboutActivity
import app.ui.binding.FragmentHomeBinding
import app.update.PrivacyDialogHelper
import app.text.StringDecoder
import GarnoLin.SettingsViewModel
import DrariZo.BaseBindingFragment
import app.toast.ToastHelper

class HomeFragment : BaseBindingFragment<FragmentHomeBinding>(),  View.OnClickListener {

    /**
     * viewModels() scopes this instance to the fragment and creates it on first access.
     */
    val viewModel: SettingsViewModel by viewModels()

    override fun getScreenName(): String = StringDecoder.decode("", "")


    override fun initViews() {
        binding.aboutButton.setOnClickListener(this)
        binding.versionButton.setOnClickListener(this)

        binding.updateButton.setOnClickListener(this)

    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(inflater, container, false)
    }

    private fun showVersionToast() {
        // The version name comes from PackageManager for this app's own package and is appended to
        // a decoded prefix; requireContext throws if the fragment is detached.
        val versionInfo = StringDecoder.decode("", "") + requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName
        ToastHelper.show(versionInfo)
    }

    override fun onClick(v: View?) {
        // Buttons are matched by view identity against the binding; any other view, or null, falls
        // through and does nothing.
        when (v) {
            binding.aboutButton -> {
                startActivity(Intent(requireContext(), AboutActivity::class.java))
            }

            binding.versionButton -> showVersionToast()

            binding.updateButton -> PrivacyDialogHelper.showDialog(requireContext())
        }
    }
}
