package app.ad.view

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator

/** LoadingButton's background: a rounded button coloured by state (1 normal, 2 pressed, 3 disabled) with a spinning arc while loading. */
class AdProviderRegistry : Drawable(), Animatable {
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeCap = Paint.Cap.ROUND
    }
    private val rect = RectF()
    private var buttonState = 1
    private var sweepStart = 0f
    private val animator = ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 1000L
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            sweepStart = it.animatedValue as Float
            invalidateSelf()
        }
    }

    fun setState(state: Int) {
        buttonState = state
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        rect.set(bounds)
        fillPaint.color = when (buttonState) {
            2 -> PRESSED
            3 -> DISABLED
            else -> NORMAL
        }
        val radius = rect.height() / 2f
        canvas.drawRoundRect(rect, radius, radius, fillPaint)
        if (!isRunning) return
        val size = rect.height() / 2f
        arcPaint.strokeWidth = size / 8f
        val left = rect.right - radius - size / 2f
        val top = rect.centerY() - size / 2f
        canvas.drawArc(RectF(left, top, left + size, top + size), sweepStart, 270f, false, arcPaint)
    }

    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
        arcPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun start() {
        if (!animator.isStarted) animator.start()
    }

    override fun stop() {
        animator.cancel()
        invalidateSelf()
    }

    override fun isRunning(): Boolean = animator.isStarted

    private companion object {
        val NORMAL = Color.parseColor("#FF5A3C")
        val PRESSED = Color.parseColor("#E04A2E")
        val DISABLED = Color.parseColor("#BDBDBD")
    }
}
