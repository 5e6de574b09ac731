/*
 * Multiplies the current text size by scale for both measuring and drawing, so layout widths match
 * the drawn size; for example, 16px at scale 1.5 becomes 24px.
 */
package app.ad.view

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

open class ProportionalSpan(private val scale: Float, private val color: Int) : MetricAffectingSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.textSize = ds.textSize * scale
        // Color and underline only affect drawing, so they leave the measured width unchanged.
        ds.color = color
        ds.isUnderlineText = false
    }

    override fun updateMeasureState(ds: TextPaint) {
        ds.textSize = ds.textSize * scale
    }
}
