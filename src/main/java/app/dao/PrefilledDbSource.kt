/*
 * Builds the idiom and word Room databases, seeding each on first creation from bundled asset
 * bytes that this object supplies as the Callable stream source; initialize must run before either
 * DAO field is read.
 */
package app.dao

import android.content.Context
import androidx.room.Room
import app.asset.AssetReader
import NorneNo.ContextHolder
import app.text.StringDecoder
import com.b.w.mobile.ui.crossword.db.IdiomDatabase
import com.b.w.mobile.ui.crossword.db.WordDatabase
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.concurrent.Callable

internal object PrefilledDbSource : Callable<InputStream> {
    /**
     * Room calls this while creating a database file, and each call reads the whole asset into
     * memory again.
     */
    override fun call(): InputStream {
        return ByteArrayInputStream(AssetReader.readAssetBytes(ContextHolder.getInstance().requireContext(), StringDecoder.decode("", "")))
    }

    fun initialize(appContext: Context) {
        idiomDao = Room.databaseBuilder(appContext, IdiomDatabase::class.java, StringDecoder.decode("", "")).createFromInputStream(this).build().idiomDao()
        wordDao = Room.databaseBuilder(appContext, WordDatabase::class.java, StringDecoder.decode("", "")).createFromInputStream(this).build().wordDao()
    }

    /**
     * Unset until initialize runs, so reading either field earlier throws.
     */
    lateinit var idiomDao: IdiomDao
    lateinit var wordDao: WordDao

    val instance: PrefilledDbSource get() = this
}
