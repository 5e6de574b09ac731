package app.ad.view

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GradientArcDrawableTest {

    /** Thirteen colours: twelve float steps add up to just under one, which must not make a fourteenth stop. */
    @Test
    fun eachColourOfTheGradientHasOneStop() {
        val drawable = GradientArcDrawable(10, *IntArray(13) { 0xFF000000.toInt() + it * 0x111111 })
        drawable.setBounds(0, 0, 40, 40)
        drawable.draw(Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)))
        assertEquals(13, drawable.computeStops().size)
    }
}
