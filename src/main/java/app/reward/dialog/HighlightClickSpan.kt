package app.reward.dialog

import android.view.View
import app.ad.view.ColorSpan

class HighlightClickSpan(color: Int) : ColorSpan(color) {
    override fun onClick(widget: View) {
        // Do nothing on click
    }
}
