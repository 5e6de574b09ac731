/*
 * Makes each line's height fit the text's drawn glyph bounds instead of the font's full
 * ascent-to-descent box. Text given to setText is copied by applyCenteredLineHeight, which
 * attaches one LineHeightSpan over the whole range. At layout time that span trims the line's font
 * metrics. Font padding is turned off in init so the layout adds no extra space around the
 * adjusted metrics.
 */
package app.ad.view

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.LineHeightSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

open class CenteredLineTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        includeFontPadding = false
    }

    /**
     * Returns null for null input, otherwise a copy carrying the span. Inside chooseHeight, paint
     * and textSize read the view's values at layout time, not at this call.
     */
    fun applyCenteredLineHeight(text: CharSequence?): SpannableStringBuilder? {
        if (text == null) return null
        val spannable = SpannableStringBuilder(text)
        spannable.setSpan(
            object : LineHeightSpan {
                override fun chooseHeight(
                    text: CharSequence,
                    start: Int,
                    end: Int,
                    spanstartv: Int,
                    lineHeight: Int,
                    fm: Paint.FontMetricsInt
                ) {
                    // Bounds are measured over the whole text passed to chooseHeight, so every
                    // line gets the same target height.
                    val textBounds = Rect().also {
                        paint.getTextBounds(text.toString(), 0, text.length, it)
                    }
                    val originHeight = fm.descent - fm.ascent
                    val targetHeight = max(textSize.toInt(), textBounds.bottom - textBounds.top)
                    val towardNewTop = abs(fm.ascent - textBounds.top)
                    val towardNewBottom = fm.descent - textBounds.bottom
                    val towards = min(towardNewTop, towardNewBottom)
                    val paddingHeight = (originHeight - targetHeight) / 2
                    // Example: ascent -40, descent 10, glyph top -30, bottom 5, textSize 30 gives
                    // originHeight 50, targetHeight 35, towardNewTop 10, towardNewBottom 5 and
                    // paddingHeight 7. Since 7 is not below 5 and 10 is not below 5, the
                    // move-downward branch sets descent 5 and ascent -30.
                    if (paddingHeight < towards) {  // padding model
                        fm.ascent += paddingHeight
                        fm.descent -= paddingHeight
                    } else if (towardNewTop < towardNewBottom) {  // move upward
                        fm.ascent = textBounds.top
                        fm.descent = fm.ascent + targetHeight
                    } else {  // move downward
                        fm.descent = textBounds.bottom
                        fm.ascent = fm.descent - targetHeight
                    }
                }
            },
            0,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    public override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        val newText = applyCenteredLineHeight(text)
        super.setText(newText, type)
    }
}
