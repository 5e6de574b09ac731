package com.dravorio.mobile.ui.crossword

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import app.crossword.ShimmerSegment
import app.text.StringDecoder

/**
 * Animatable drawable
 *
 * Draws a background bitmap, a rounded rectangle inset from the edges
 * and a list of segments, and redraws itself after a short delay while running.
 */
class CrosswordLoadingDrawable(val context: Context) : Drawable(), Animatable {

    /** Whether animation is currently running */
    private var running = false

    /** Paint for drawing background shape */
    private val paint: Paint = Paint()

    /** Delay between frames in milliseconds */
    val frameDelay = 16

    /** Corner radius for rounded rectangle background */
    private var cornerRadius: Float =
        context.resources.getDimension(com.app.mobile.ui.core.R.dimen.crossword_loading_corner_radius)

    /** Inset from edges */
    private var inset: Float =
        context.resources.getDimension(com.app.mobile.ui.core.R.dimen.crossword_loading_inset)

    /** Segments drawn on top of the background */
    private val segments = mutableListOf<ShimmerSegment>()

    /**
     * Animation handler for frame updates
     */
    @SuppressLint("HandlerLeak")
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            invalidateSelf()
        }
    }

    /**
     * Initializes paint
     */
    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor(StringDecoder.decode("", ""))
    }

    /**
     * Creates the two segments, sized from the current canvas width
     */
    fun addSegments(canvas: Canvas) {
        inset = context.resources.getDimension(com.app.mobile.ui.core.R.dimen.crossword_loading_inset)
        cornerRadius = context.resources.getDimension(com.app.mobile.ui.core.R.dimen.crossword_loading_corner_radius)
        // First segment
        val ss = ShimmerSegment()
        ss.offset = inset
        ss.size = cornerRadius
        segments.add(ss)

        // Second segment, spanning the width minus inset and corner radius
        val ss1 = ShimmerSegment()
        ss1.length = canvas.width.toFloat() - inset - cornerRadius
        ss1.kind = 1003
        ss1.offset = inset
        ss1.size = cornerRadius
        segments.add(ss1)
    }

    /**
     * Draws the background
     *
     * - Draws background image
     * - Draws rounded rectangle
     * - Draws segments
     * - Schedules next animation frame
     */
    override fun draw(canvas: Canvas) {
        // Calculate inset rectangle for rounded rect
        var rectF = RectF(inset, inset, canvas.width - inset, canvas.height - inset)
        val src = Rect(0,0,canvas.width,canvas.height)
        val bitmap = context.resources.getDrawable(R.drawable.drawableCrosswordNine,null)as BitmapDrawable

        canvas.drawBitmap(bitmap.bitmap, src,src, Paint())

        // Draw background rounded rectangle
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)

        // Create segments on first draw
        if (segments.isEmpty()) {
            addSegments(canvas)
        }

        // Draw all segments
        for (ss in segments) {
            ss.draw(canvas)
        }

        // Schedule next frame if running
        if (running) {
            handler.sendEmptyMessageDelayed(0, frameDelay.toLong())
        }
    }

    override fun setAlpha(alpha: Int) {
        // Not implemented
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Not implemented
    }

    /**
     * @return PixelFormat.TRANSLUCENT for transparency support
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * Starts animation
     */
    override fun start() {
        running = true
        invalidateSelf()
    }

    /**
     * Stops animation
     */
    override fun stop() {
        if (running) {
            running = false
        }
    }

    /**
     * @return true if animation is running
     */
    override fun isRunning(): Boolean {
        return running
    }
}
