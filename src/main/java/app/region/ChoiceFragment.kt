/*
 * Shows a screen with two options, and each one starts a different activity from the host
 * activity. The first opens HostActivity and the second opens ChargeActivity. Neither click
 * finishes the current activity.
 */
package app.region

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import DrariZo.BaseBindingFragment
import app.charge.ChargeActivity
import app.text.HostActivity
import app.text.StringDecoder
import app.ui.binding.ChoiceBinding

class ChoiceFragment : BaseBindingFragment<ChoiceBinding>() {

    /**
     * The screen name comes from StringDecoder each time this method is called.
     */
    override fun getScreenName(): String {
        return StringDecoder.decode("", "")
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ChoiceBinding {
        return ChoiceBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        // 设置第一个选项点击事件
        binding.firstOption.setOnClickListener {
            // requireActivity() throws IllegalStateException if the fragment is not attached at
            // click time.
            val intent = Intent(requireActivity(), HostActivity::class.java)
            startActivity(intent)
        }

        // 设置第二个选项点击事件
        binding.secondOption.setOnClickListener {
            val intent = Intent(requireActivity(), ChargeActivity::class.java)
            startActivity(intent)
        }
    }
}
