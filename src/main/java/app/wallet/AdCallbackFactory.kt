package app.wallet

import EvreVio.SpinnerDialogFragment

// Supplies a new loading dialog.
internal object AdCallbackFactory : Function0<SpinnerDialogFragment> {

    override fun invoke(): SpinnerDialogFragment {
        return SpinnerDialogFragment()
    }
}
