/*
 * Draws a progress arc on a circular track, with a styleable stroke, optional sweep gradient,
 * rotation and an optional animated fill. Both constructors read XML attributes into the public
 * fields, set up the shared Paint and start the first fill through animateProgress. In onDraw the
 * track and then the progress arc are drawn on one canvas rotated about the centre, and the
 * listener hears the current value on every draw. Most setters only store a field, so their effect
 * shows on the next draw or the next setProgress call.
 */
package app.progress

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import app.text.StringDecoder
import com.b.w.mob.ui.home.R

class CircularProgressView : View {
    constructor(context: Context) : super(context) {
        initAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(attrs)
    }

    @JvmField
    var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    @JvmField
    var sweepAngle = 360f
    @JvmField
    var strokeWidth = 0f
    @JvmField
    var capStyle = 0
    @JvmField
    var radius = 0f
    @JvmField
    var startAngle = 0f
    @JvmField
    var rotationOffset = 0f
    @JvmField
    var trackColor = 0
    @JvmField
    var useGradient = false
    @JvmField
    var progressColor = 0
    @JvmField
    var gradientStartColor = 0
    @JvmField
    var gradientEndColor = 0
    @JvmField
    var indeterminate = false
    @JvmField
    var animationDuration = 500L
    @JvmField
    var max = 1f
    @JvmField
    var progress = 0f
    @JvmField
    var targetSweep = 0f
    @JvmField
    var currentSweep = 0f
    @JvmField
    var animator: ObjectAnimator? = null
    @JvmField
    var listener: ProgressListener? = null

    fun drawBackground(canvas: Canvas, rect: RectF) {
        // The shader is cleared before every track draw, so a gradient left from the last progress
        // draw cannot tint the track; this also drops the gradient once useGradient is turned off.
        paint.shader = null
        paint.color = trackColor
        canvas.drawArc(rect, startAngle, sweepAngle, false, paint)
    }

    fun drawProgress(canvas: Canvas, centerX: Int, centerY: Int, rect: RectF) {
        paint.color = progressColor
        // When a shader is set it takes the place of progressColor for the arc.
        if (useGradient) {
            paint.shader = SweepGradient(
                centerX.toFloat(),
                centerY.toFloat(),
                gradientStartColor,
                gradientEndColor
            )
        }
        // Indeterminate mode draws the growing currentSweep; otherwise the full targetSweep
        // appears at once.
        if (indeterminate) {
            canvas.drawArc(rect, startAngle, currentSweep, false, paint)
            // While animating, report the progress matching the sweep drawn so far
            listener?.onProgress(currentSweep.takeIf { it == targetSweep }?.let { progress } ?: (currentSweep * max / sweepAngle))
        } else {
            canvas.drawArc(rect, startAngle, targetSweep, false, paint)
            listener?.onProgress(progress)
        }
    }

    fun measureDimension(measureSpec: Int): Int {
        var result = 0.0
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        // With AT_MOST the size wraps the circle: radius 50 and stroke 4 give ceil(108) plus
        // padding 8 and 8, so 124, clipped to specSize; other modes take specSize as it is.
        if (specMode == MeasureSpec.AT_MOST) {
            result = Math.ceil((radius.toDouble() + strokeWidth) * 2) + paddingLeft + paddingRight
            result = Math.min(result.toInt(), specSize).toDouble()
        } else {
            result = specSize.toDouble()
        }
        return result.toInt()
    }

    fun initAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView)
        strokeWidth = typedArray.getDimension(R.styleable.CircularProgressView_strokeWidth, 0f)
        capStyle = typedArray.getInt(R.styleable.CircularProgressView_capStyle, 0)
        radius = typedArray.getDimension(R.styleable.CircularProgressView_radius, 0f)
        startAngle = typedArray.getFloat(R.styleable.CircularProgressView_startAngle, 0F)
        rotationOffset = typedArray.getFloat(R.styleable.CircularProgressView_rotationOffset, 0F)
        sweepAngle = typedArray.getFloat(R.styleable.CircularProgressView_sweepAngle, 360f)
        trackColor = typedArray.getColor(
            R.styleable.CircularProgressView_trackColor,
            Color.parseColor(StringDecoder.decode("", ""))
        )
        useGradient = typedArray.getBoolean(R.styleable.CircularProgressView_useGradient, false)
        progressColor = typedArray.getColor(
            R.styleable.CircularProgressView_progressColor,
            Color.parseColor(StringDecoder.decode("", ""))
        )
        gradientStartColor = typedArray.getColor(
            R.styleable.CircularProgressView_gradientStartColor,
            Color.parseColor(StringDecoder.decode("", ""))
        )
        gradientEndColor = typedArray.getColor(
            R.styleable.CircularProgressView_gradientEndColor,
            Color.parseColor(StringDecoder.decode("", ""))
        )
        indeterminate = typedArray.getBoolean(R.styleable.CircularProgressView_indeterminate, false)
        animationDuration = typedArray.getInt(R.styleable.CircularProgressView_animationDuration, 500).toLong()
        max = typedArray.getFloat(R.styleable.CircularProgressView_max, 1f)
        progress = typedArray.getFloat(R.styleable.CircularProgressView_progress, 0f)
        updatePaint()
        animateProgress()
    }

    fun animateProgress() {
        // Progress is capped at max before the sweep is derived.
        progress = Math.min(progress, max)
        // For example, progress 25, max 100 and sweepAngle 360 give a targetSweep of 90 degrees.
        targetSweep = progress / max * sweepAngle
        currentSweep = 0f
        if (indeterminate) {
            // A running animator is cancelled first, so a new progress value does not have two
            // animators writing to the view.
            animator?.cancel()
            // Animates the float property named by the decoded string toward targetSweep over
            // animationDuration.
            animator = ObjectAnimator.ofFloat(this, StringDecoder.decode("", ""), targetSweep).also {
                it.duration = animationDuration
                it.start()
            }
        }
        // Redraws so a non-indeterminate view shows the new sweep right away.
        invalidate()
    }

    fun updatePaint() {
        paint.strokeWidth = strokeWidth
        // Cap style 1 is round, 2 is square and any other value is butt.
        paint.strokeCap = when (capStyle) {
            1 -> Paint.Cap.ROUND
            2 -> Paint.Cap.SQUARE
            else -> Paint.Cap.BUTT
        }
        paint.style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas) {
        canvas ?: return
        val centerX = width / 2
        val centerY = height / 2
        // The radius is fitted to the padded box less two strokes: width 200, height 150, padding
        // 10 per side and stroke 5 give min(170, 120) / 2 = 60, then the smaller of that and the
        // stored radius. The result is written back, so the radius only shrinks from draw to draw
        // unless setRadius raises it again.
        radius = Math.min(
            Math.floor(
                Math.min(
                    width - paddingLeft - paddingRight - strokeWidth * 2,
                    height - paddingTop - paddingBottom - strokeWidth * 2
                ) / 2.0
            ).toFloat(),
            radius
        )
        canvas.save()
        // Rotation is about the view centre, and save and restore keep it out of later drawing on
        // this canvas.
        if (rotationOffset != 0F) {
            canvas.rotate(rotationOffset, centerX.toFloat(), centerY.toFloat())
        }
        val rect = RectF(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius
        )
        // The track must be drawn before the progress arc, both so it lies underneath and so its
        // shader reset comes first.
        drawBackground(canvas, rect)
        drawProgress(canvas, centerX, centerY, rect)
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(measureDimension(widthMeasureSpec), measureDimension(heightMeasureSpec))
    }

    /**
     * The paint caches the stroke width, so it is pushed to the paint here; the other setters
     * leave the paint as it is.
     */
    fun setStrokeWidth(width: Float) {
        strokeWidth = width
        updatePaint()
    }

    fun setRadius(radius: Float) {
        this.radius = radius
    }

    fun setRotationOffset(degree: Float) {
        rotationOffset = degree
    }

    fun setStartAngle(degree: Float) {
        startAngle = degree
    }

    /**
     * targetSweep is not recomputed here or in setMax; the new value affects the fill only from
     * the next setProgress call.
     */
    fun setSweepAngle(degree: Float) {
        sweepAngle = degree
    }

    fun setTrackColor(value: Int) {
        trackColor = value
    }

    fun setUseGradient(value: Boolean) {
        useGradient = value
    }

    fun setStartColor(value: Int) {
        gradientStartColor = value
    }

    fun setEndColor(value: Int) {
        gradientEndColor = value
    }

    fun setIndeterminate(value: Boolean) {
        indeterminate = value
    }

    fun setAnimationDuration(value: Long) {
        animationDuration = value
    }

    fun setMax(value: Float) {
        max = value
    }

    /**
     * Starts a fresh fill from zero toward the new value in indeterminate mode.
     */
    fun setProgress(value: Float) {
        progress = value
        animateProgress()
    }

    fun setCurrentSweep(sweep: Float) {
        // invalidate makes each new sweep value visible, so a change of the value drives the
        // redraw.
        currentSweep = sweep
        invalidate()
    }

    fun setOnProgressListener(listener: ProgressListener) {
        this.listener = listener
    }

    interface ProgressListener {
        fun onProgress(value: Float)
    }
}
