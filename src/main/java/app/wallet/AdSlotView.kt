package app.wallet

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The banner slot of the hourly reward dialog: shown once the dialog is set up. */
class AdSlotView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun show() {
        visibility = VISIBLE
    }
}
