/*
 * Builds the Room day-task database from a prepackaged asset and keeps its DAO. buildDatabase must
 * run before dayTaskDao is read, or the lateinit access throws.
 */
package app.database.prefill

import android.content.Context
import androidx.room.Room
import app.asset.AssetReader
import NorneNo.ContextHolder
import app.text.StringDecoder
import com.b.w.mob.ui.brivelin.db.BriveLinDayTaskDatabase
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.concurrent.Callable

object PrebuiltDatabaseProvider : Callable<InputStream> {

    private val assetName = StringDecoder.decode("", "")

    /**
     * Renames the JVM getter so it does not clash with getDayTaskDao().
     */
    @get:JvmName("dayTaskDaoValue")
    lateinit var dayTaskDao: BriveLinDayTaskDao

    fun getDayTaskDao(): BriveLinDayTaskDao = dayTaskDao

    // Supplies the prepopulated database content to Room.
    override fun call(): InputStream {
        // Depends on ContextHolder already holding a context.
        val context = ContextHolder.getLazy().requireContext()
        val bytes = AssetReader.readAssetBytes(
            context,
            StringDecoder.decode("", "")
        )
        // Holds the entire asset in memory.
        return ByteArrayInputStream(bytes)
    }

    fun buildDatabase(context: Context) {
        val db = Room.databaseBuilder(
            context,
            BriveLinDayTaskDatabase::class.java,
            assetName
        )
            .createFromInputStream(this)
            .build()
        dayTaskDao = db.getBriveLinDayTaskDao()
    }
}
