package app.ad.view

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EdgeSnapImageViewTest {

    /** One fast move past the top edge leaves the view at the edge, not partly outside its parent. */
    @Test
    fun aFastDragPastTheTopStopsAtTheEdge() {
        val context = RuntimeEnvironment.getApplication()
        val parent = FrameLayout(context)
        val view = EdgeSnapImageView(context)
        parent.addView(view, FrameLayout.LayoutParams(100, 100))
        val size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
        parent.measure(size, size)
        parent.layout(0, 0, 1000, 1000)
        view.y = 500f

        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50f, 550f, 0))
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50f, 0f, 0))
        assertEquals(0f, view.y)
    }
}
