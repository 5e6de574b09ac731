/*
 * A singleton function object whose invoke returns the dialog that createDialog builds.
 */
package app.reward

import base.BaseDialogFragment as Dialog
import com.app.mobile.ui.core.createDialog

private object ViewFactoryLambda : (() -> Dialog<*>) {
    override fun invoke(): Dialog<*> = createDialog()
}
