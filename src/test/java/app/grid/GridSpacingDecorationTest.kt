package app.grid

import android.app.Activity
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mob.ui.brivelin.IconAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GridSpacingDecorationTest {

    @Test
    fun theFreeRowWidthIsSharedBetweenNeighbouringColumnsOfTheIconGrid() {
        val host = Robolectric.buildActivity(Activity::class.java).setup()
        val recycler = RecyclerView(host.get())
        recycler.layoutManager = GridLayoutManager(host.get(), 2)
        recycler.adapter = IconAdapter(host.get())
        val decoration = GridSpacingDecoration(host.get(), 2) { android.R.drawable.star_on }
        recycler.addItemDecoration(decoration)
        recycler.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 640, 640)
        assertEquals(4, recycler.childCount)

        val first = Rect().also { decoration.getItemOffsets(it, recycler.getChildAt(0), recycler, RecyclerView.State()) }
        val second = Rect().also { decoration.getItemOffsets(it, recycler.getChildAt(1), recycler, RecyclerView.State()) }
        assertEquals(0, first.left)
        assertEquals((decoration.itemGap / 2).toInt(), first.right)
        assertEquals((decoration.itemGap / 2).toInt(), second.left)
        assertEquals(0, second.right)
        assert(decoration.itemGap > 0f)
        host.pause().stop().destroy()
    }
}
