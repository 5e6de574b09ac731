/*
 * Outlines text by drawing it twice: a fill pass in the normal text color, then a stroke pass of
 * strokeWidth in strokeColor. Stroke color, width and bold come from XML attributes and default to
 * the current text color, zero width and not bold. A width of zero or less skips the outline. The
 * drawing flag drops invalidate calls made while the text color is swapped inside onDraw, so the
 * swap does not schedule another draw.
 */
package app.ad.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.AutoSizeableTextView
import com.app.mobile.ui.core.R

@SuppressLint("RestrictedApi")
class StrokeTextView : AppCompatTextView, AutoSizeableTextView {
    private var defaultStrokeWidth: Float = 0f
    private var strokeColor = 0
    private var strokeWidth = 0f
    private var bold:Boolean = false

    /**
     * prevent recursive called.
     */
    private var drawing = false
        private set

    constructor(context: Context) : super(context) {
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    fun initAttributes(context: Context?, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.Bnnnn178Bn4)
            strokeColor = typedArray!!.getColor(R.styleable.Bpp491pp4Bp, currentTextColor)
            strokeWidth = typedArray.getDimension(R.styleable.BrB3679rrrr, defaultStrokeWidth)
            bold = typedArray.getBoolean(R.styleable.Bo0oBo90oo, false)
            typedArray.recycle()
        } else {
            strokeColor = currentTextColor
            strokeWidth = defaultStrokeWidth
        }
        setStrokeWidth(strokeWidth)
    }

    /**
     * Neither stroke setter calls invalidate, so a change shows on the next draw.
     */
    fun setStrokeColor(strokeColor: Int) {
        this.strokeColor = strokeColor
    }

    fun setStrokeWidth(strokeWidth: Float) {
        this.strokeWidth = strokeWidth
    }

    fun setStrokeWidthWithUnit(unit: Int, strokeWidth: Float) {
        // Converts to pixels at once; for example, 2 in COMPLEX_UNIT_DIP at density 3 stores 6.
        this.strokeWidth = TypedValue.applyDimension(unit, strokeWidth, context.resources.displayMetrics)
    }

    override fun invalidate() {
        if (drawing) return
        super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {

        // draw stroke for labels that have strokes
        if (strokeWidth > 0) {
            drawing = true
            val paint = paint
            paint!!.style = Paint.Style.FILL
            paint!!.isFakeBoldText = bold
            super.onDraw(canvas)
            val currentTypeColor = currentTextColor
            paint!!.style = Paint.Style.STROKE
            paint!!.strokeWidth = strokeWidth
            // The stroke pass is drawn on top of the fill. The saved color is restored right
            // after, so currentTextColor reads back the fill color.
            super.setTextColor(strokeColor)
            super.onDraw(canvas)
            super.setTextColor(currentTypeColor)
            drawing = false
        } else {
            super.onDraw(canvas)
        }
    }
}
