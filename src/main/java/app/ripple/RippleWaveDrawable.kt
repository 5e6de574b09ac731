/*
 * A Drawable that fills its bounds with a rounded rectangle and, while running, draws a growing
 * circle at the centre. The fill paint uses a solid colour or a vertical gradient. The gradient is
 * built from colors on the first draw that sees a non-null array, then cached. Each running draw
 * grows the circle and sends a handler message 16 ms later, which calls invalidateSelf. start and
 * stop only flip isRunning and request a redraw, so the draw loop keeps going by itself.
 */
package app.ripple

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import app.text.StringDecoder
import com.app.mobile.ui.core.R

class RippleWaveDrawable(context: Context) : Drawable(), Animatable {
    private val paint: Paint = Paint()
    private var colors: IntArray? = null

    @JvmField
    var gradientPaint: Paint = Paint()
    /**
     * Set once and never cleared, so colors set after it exists don't change the gradient.
     */
    private var shader: Shader? = null

    private var cornerRadius = 54f

    private var isRunning = false
    private var currentRadius: Float
    /**
     * Pixels added to the circle's radius on each frame.
     */
    private var rippleSpeed: Float

    val handler: Handler

    fun getColors(): IntArray? {
        return this.colors
    }

    fun setFillColor(bgColor: Int) {
        this.gradientPaint.color = bgColor
    }

    fun setGradientColors(startColors: IntArray) {
        this.colors = startColors
    }

    fun setCornerRadius(cornerRadius: Float) {
        this.cornerRadius = cornerRadius
    }

    fun setColors(colors: IntArray?) {
        this.colors = colors
    }

    fun setRippleColor(rippleColor: Int) {
        this.paint.color = rippleColor
    }

    fun setRippleSpeed(rippleSpeed: Int) {
        this.rippleSpeed = rippleSpeed.toFloat()
    }

    init {
        this.currentRadius = 15f
        this.rippleSpeed = 15f
        // The dimension resource replaces the 15f default, converted to pixels.
        this.rippleSpeed =
            context.getResources().getDimension(R.dimen.IIy0yyyy887)
        this.gradientPaint.isAntiAlias = true
        this.gradientPaint.style = Paint.Style.FILL
        this.gradientPaint.color = Color.parseColor(StringDecoder.decode("", ""))
        this.paint.isAntiAlias = true
        this.paint.style = Paint.Style.FILL
        this.paint.color =
            Color.parseColor(StringDecoder.decode("", ""))

        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                invalidateSelf()
            }
        }
    }

    override fun draw(canvas: Canvas) {
        // The gradient spans the canvas height at its first draw and stays fixed if that height
        // later changes.
        if (this.colors != null && this.shader == null) {
            this.shader = LinearGradient(
                0f,
                0f,
                0f,
                canvas.getHeight().toFloat(),
                this.colors!!,
                null,
                Shader.TileMode.CLAMP
            )
            this.gradientPaint.setShader(this.shader)
        }
        val rect = RectF(
            0f, 0f, canvas.getWidth().toFloat(),
            canvas.getHeight().toFloat()
        )
        canvas.drawRoundRect(rect, this.cornerRadius, this.cornerRadius, this.gradientPaint)

        if (this.isRunning) {
            val centerX = canvas.getWidth() / 2.0f
            val centerY = canvas.getHeight() / 2.0f
            canvas.drawCircle(centerX, centerY, this.currentRadius, this.paint)

            // The radius is compared with half the width after integer division. Trace with width
            // 300 and speed 15: the radius grows 15, 30, …, 165, then resets to 15, so the largest
            // circle drawn is 165 px.
            if (this.currentRadius > canvas.getWidth() / 2) {
                this.currentRadius = this.rippleSpeed
            } else {
                this.currentRadius += this.rippleSpeed
            }

            // Queuing the next frame only while running makes stop end the loop after one more
            // draw.
            this.handler.sendEmptyMessageDelayed(0, 16)
        }
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Not implemented
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun getOpacity(): Int {
        // Tells the framework that pixels behind this drawable may show through.
        return PixelFormat.TRANSLUCENT
    }

    override fun start() {
        isRunning = true
        invalidateSelf()
    }

    override fun stop() {
        isRunning = false
        invalidateSelf()
    }

    override fun isRunning(): Boolean {
        return isRunning
    }
}
