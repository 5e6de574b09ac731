package app.region

import android.view.LayoutInflater
import android.view.ViewGroup
import DrariZo.BaseBindingFragment
import app.text.StringDecoder
import app.ui.binding.FragmentResourceBinding

/** The resources tab's page (FunctionMapper's second page): its title. */
class ResourceFragment : BaseBindingFragment<FragmentResourceBinding>() {
    override fun getScreenName(): String = StringDecoder.decode("", "")

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentResourceBinding =
        FragmentResourceBinding.inflate(inflater, container, false)

    override fun initViews() {}
}
