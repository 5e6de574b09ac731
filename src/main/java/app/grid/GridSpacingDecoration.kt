package app.grid

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.app.mobile.ui.core.R
import SystemInfo.ActivityUtils

/**
 * Item decoration that spreads the free row width evenly between the columns of a grid
 * and draws a bitmap between neighbouring items.
 *
 * @property spanCount Number of columns in the RecyclerView.
 * @property itemGap Total horizontal gap left between two neighbouring items.
 */
class GridSpacingDecoration(
    val context: Context,
    val spanCount: Int,
    val bitmapResourceGetter: TierLookup
) : RecyclerView.ItemDecoration() {
    val itemGap: Float = (ActivityUtils.screenWidth(context)
            - context.resources.getDimension(R.dimen.grid_horizontal_margin)
            - context.resources.getDimension(R.dimen.grid_item_width) * spanCount) / (spanCount - 1)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount

        outRect.left = (column * itemGap / spanCount).toInt()
        outRect.right = (itemGap - ((column + 1) * itemGap / spanCount)).toInt()
    }

    // Draws one bitmap in the gap after every visible child except the last one.
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        val paint = Paint()

        if (childCount > 0) {
            for (i in 0..childCount - 2) {
                val v: View = parent.getChildAt(i)
                val left: Float = (v.right - 22) + itemGap / 2
                val top: Float = context.resources.getDimension(R.dimen.grid_horizontal_margin)

                val image = BitmapFactory.decodeResource(
                    context.resources,
                    bitmapResourceGetter.getTier(i)
                )

                c.drawBitmap(image, left, top, paint)
            }
        }
    }
}
