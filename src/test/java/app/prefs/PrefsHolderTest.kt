package app.prefs

import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefsHolderTest {

    private fun store(): PrefsHolder {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app, app.filesDir.absolutePath)
        return PrefsHolder(MMKV.mmkvWithID("", MMKV.MULTI_PROCESS_MODE))
    }

    @Test
    fun readOfAnotherTypeThanStoredGivesTheDefault() {
        val prefs = store()
        prefs.putString("", "text")
        assertEquals(7, prefs.getInt("", 7))
        assertEquals(true, prefs.getBoolean("", true))
        assertEquals("text", prefs.getString("", null))
        prefs.putLong("", 5L)
        assertEquals(5L, prefs.getLong("", 0L))
        assertEquals("d", prefs.getString("", "d"))
    }
}
