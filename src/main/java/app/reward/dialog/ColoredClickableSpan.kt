/*
 * A ColorSpan with the given color whose click does nothing.
 */
package app.reward.dialog

import android.view.View
import app.ad.view.ColorSpan

class ColoredClickableSpan(color: Int) :
    ColorSpan(color) {
    override fun onClick(widget: View) {
    }
}
