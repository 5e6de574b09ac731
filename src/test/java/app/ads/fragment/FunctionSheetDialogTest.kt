package app.ads.fragment

import android.graphics.Color
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import java.io.FileNotFoundException
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FunctionSheetDialogTest {

    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    private val activity = controller.get()

    @After
    fun closeTheActivity() {
        controller.pause().stop().destroy()
    }

    @Test
    fun functionCardsNameTheirAliasOnClickAndTheSheetShowsThroughAdDialogHelper() {
        val clicked = mutableListOf<String>()
        val adapter = FunctionAdapter(activity, object : FunctionClickListener {
            override fun onFunctionClick(funcAlias: String) { clicked += funcAlias }
        })
        adapter.setItems(listOf(FunctionItem("wifi", android.R.drawable.ic_menu_info_details, 0, "Wi-Fi", "speed", Color.WHITE)))
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list, FrameLayout.LayoutParams(480, 800))
        list.measure(480, 800)
        list.layout(0, 0, 480, 800)
        val card = list.getChildAt(0)
        assertEquals("Wi-Fi", card.findViewById<TextView>(neo.android.ctscroge.tjb.R.id.title_view)!!.text)
        card.performClick()
        assertEquals(listOf("wifi"), clicked)

        val sheet = FunctionSheetDialog()
        val manager = activity.supportFragmentManager
        // the sheet's animation file name is a hidden string: Lottie finds no asset "" and fails there (README)
        val failure = assertThrows(IllegalStateException::class.java) {
            AdDialogHelper.showAdDialog("", "", manager, "", "", sheet, manager)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(failure.cause is FileNotFoundException)
        assertTrue(sheet.isAdded)
    }
}
