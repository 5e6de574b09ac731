/*
 * Dialog fragment showing the Preview layout, which its close button dismisses.
 */
package app.wallet

import android.view.LayoutInflater
import android.view.ViewGroup
import base.BaseDialogFragment as BaseBindingDialogFragment
import databinding.PreviewBinding
import app.text.StringDecoder

class PreviewDialogFragment : BaseBindingDialogFragment<PreviewBinding>() {


    override fun getScreenName(): String = StringDecoder.decode("","")



    override fun initViews() {
        // Allowing state loss avoids an exception if the state was already saved.
        binding.closeButton.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PreviewBinding {
        return PreviewBinding.inflate(inflater, container, false)
    }
}
