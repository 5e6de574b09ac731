/*
 * Abstract dialog-fragment base typed by a ViewBinding; hideLoading forwards to notifyHostAffirm.
 */
package app.reward

import base.BaseDialogFragment as AffirmDialogFragment
import androidx.viewbinding.ViewBinding

abstract class BaseBindingFragment<VB : ViewBinding> : AffirmDialogFragment<VB>() {
    open fun bindViews() {}

    /** Closes the host's loading sheet. */
    open fun hideLoading() = notifyHostAffirm()

    /**
     * Turns on the shared FirstTaskManager.enabled flag; nothing here turns it off.
     */
    fun enableFirstTask() {
        FirstTaskManager.enabled = true
    }
}
