package app.list

import androidx.appcompat.app.AppCompatActivity
import app.region.StringItemAdapter
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DropdownViewTest {

    @Test
    fun aListWithNothingChosenYetHasNoSelectedItem() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dropdown = DropdownView<String>(activity)
        dropdown.setAdapter(StringItemAdapter(activity).apply { setItems(listOf("Beijing")) })
        assertNull(dropdown.getSelectedItem())
    }
}
