/*
 * Drawable that fills its bounds with a rectangle on top and a curved cap below it, in one color
 * or a top-to-bottom gradient. draw builds a new paint on each call. One entry in bgColor gives a
 * flat fill; more give a LinearGradient from y 0 to the full height, using stops from
 * computeStops. The rectangle ends arcHeight above the bottom, and a quadratic curve across that
 * line, pulled toward the bottom centre, closes the shape.
 */
package app.ad.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * 顶部为纯色或渐变色、底部为弧形的背景。
 */
class GradientArcDrawable(@JvmField val arcHeight: Int, @JvmField vararg val bgColor: Int) : Drawable() {
    override fun draw(canvas: Canvas) {
        val width = bounds.width()
        val height = bounds.height()

        val paint = Paint()
        paint.isAntiAlias = true
        if (bgColor.size == 1) {
            paint.color = bgColor[0]
        } else {
            val linearGradient = LinearGradient(
                    0f,
                    0f,
                    0f,
                    height.toFloat(),
                    bgColor,
                    computeStops(),
                    Shader.TileMode.CLAMP
            )
            paint.shader = linearGradient
        }

        paint.style = Paint.Style.FILL

        // 长方形上半部分
        canvas.drawRect(
                Rect(0, 0, width, height - arcHeight),
                paint
        )
        // 底部的圆弧
        val path = Path()
        path.moveTo(0f, (height - arcHeight).toFloat())
        // A quadratic curve reaches only halfway to its control point. With height 300 and
        // arcHeight 40, the curve starts and ends at y 260 and dips to y 280 in the middle. The
        // fill closes the path straight back along y 260.
        path.quadTo((width / 2).toFloat(), height.toFloat(), width.toFloat(), (height - arcHeight).toFloat())
        canvas.drawPath(path, paint)
    }

    // 计算颜色的分布，各颜色均匀分布在 0 到 1 之间
    fun computeStops(): FloatArray {
        // A single color gets one stop, but draw uses a flat color in that case and never asks for
        // stops.
        if (bgColor.size < 2) {
            return floatArrayOf(1f)
        }
        // Three colors give a step of 0.5 and stops 0, 0.5, 1. The last stop is added as exactly 1
        // rather than summed, so float rounding in step cannot leave it short.
        val step = 1f / (bgColor.size - 1)
        val list = ArrayList<Float>()
        var x = 0f
        while (list.size < bgColor.size - 1) {
            list.add(x)
            x += step
        }
        list.add(1f)
        return list.toFloatArray()
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    /**
     * Translucent because the corners below the curve are left unpainted.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
