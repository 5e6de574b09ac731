package app.reward

import dialog.AffirmDialogFragment
import androidx.viewbinding.ViewBinding

abstract class BaseBindingFragment<VB : ViewBinding> : AffirmDialogFragment<VB>() {
    abstract fun bindViews()
    fun enableFirstTask() {
        FirstTaskManager.firstTaskEnabled = true
    }
}
