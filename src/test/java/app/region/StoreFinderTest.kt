package app.region

import android.app.Activity
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.security.NoSuchAlgorithmException

@RunWith(RobolectricTestRunner::class)
class StoreFinderTest {

    @Test
    fun aPickedAreasFormStopsAtItsSignatureAndTheListShowsStoresUpToTheHiddenClipboard() {
        // The province tree's asset name is hidden: the encrypted-asset fallback asks for a hidden digest.
        assertThrows(NoSuchAlgorithmException::class.java) { RegionViewModel(RuntimeEnvironment.getApplication()).loadProvinces() }
        // The form's keys are hidden: province, city and area fall on one key, which PureApi.sign skips, so its
        // "key=value" string is empty and nothing is sent.
        assertThrows(StringIndexOutOfBoundsException::class.java) { LocationRepository.submitRegion("Shanghai", "Shanghai", "Pudong") }

        // Past the stops: the list given the stores the server replacement answers for the area.
        val host = Robolectric.buildActivity(Activity::class.java).setup()
        val stores = ClipboardItemAdapter(host.get())
        stores.updateItems(listOf(Place("1 Main Street, Shanghai", "store", "Shanghai", "District 1", "31.24", "121.48",
            "Shanghai", "01000000001", "Shanghai store 1")), true)
        val row = stores.onCreateViewHolder(FrameLayout(host.get()), 0)
        stores.onBindViewHolder(row, 0)
        assertEquals(listOf("Shanghai", "1 Main Street, Shanghai", "01000000001"),
            listOf(row.binding.city, row.binding.address, row.binding.tel).map { it.text.toString() })
        // A tap copies the address through the clipboard service, whose name is hidden: no service, the cast stops it.
        assertThrows(NullPointerException::class.java) { row.binding.container.performClick() }
        host.pause().stop().destroy()
    }
}
