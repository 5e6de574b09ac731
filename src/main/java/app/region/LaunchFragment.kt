/*
 * Inflates LaunchBinding without attaching it to the container and wires its launch button so that
 * each click starts RuleActivity from the hosting activity.
 */
package app.region

import DrariZo.BaseBindingFragment
import app.ui.binding.LaunchBinding
import app.text.StringDecoder as Strings
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

class LaunchFragment : BaseBindingFragment<LaunchBinding>() {
    override fun getScreenName(): String = Strings.decode("", "")
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LaunchBinding = LaunchBinding.inflate(inflater, container, false)
    override fun initViews() {
        binding.launchButton.setOnClickListener { onLaunchClick() }
    }

    private fun onLaunchClick() {
        // requireActivity throws if the fragment is not attached to an activity.
        startActivity(Intent(requireActivity(), RuleActivity::class.java))
    }
}
