package app.crossword

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

/** A light bar drawn over the crossword's loading tile: from [offset] along [length] (or [size]), [size] high. */
class ShimmerSegment {
    var offset: Float = 0f
    var size: Float = 0f
    var length: Float = 0f
    var kind: Int = 0

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x66FFFFFF }

    fun draw(canvas: Canvas) {
        val end = offset + if (length > 0f) length else size
        canvas.drawRoundRect(RectF(offset, offset, end, offset + size), size / 2, size / 2, paint)
    }
}
