package app.info

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class FileUtilsTest {

    @get:Rule
    val folder = TemporaryFolder()

    /** An existing file is replaced only when the copy is asked to overwrite it. */
    @Test
    fun anExistingFileIsReplacedOnlyWhenOverwriteIsAsked() {
        val src = folder.newFile("src").apply { writeText("new") }
        val dest = folder.newFile("dest").apply { writeText("old") }
        assertFalse(FileUtils.copyFile(src, dest, false))
        assertEquals("old", dest.readText())
        assertTrue(FileUtils.copyFile(src, dest, true))
        assertEquals("new", dest.readText())
    }
}
