package app.reward

import app.dialog.Dialog
import com.app.mobile.ui.core.createDialog

private object ViewFactoryLambda : (() -> Dialog<*>) {
    override fun invoke(): Dialog<*> = createDialog()
}
