/*
 * Builds the Room DAO lazily, on first use. The object also serves as the Callable that Room asks
 * for the prepackaged database stream.
 */
package app.chat.db

import androidx.room.Room
import app.asset.AssetReader
import app.text.StringDecoder as Strings
import com.b.w.mobile.ui.gchat.simple.db.MessageDatabase
import NorneNo.ContextHolder
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.util.concurrent.Callable

object DatabaseAssetProvider : Callable<InputStream> {

    val database: MessageDao by lazy {
        Room.databaseBuilder(ContextHolder.getLazy().requireContext(), MessageDatabase::class.java, Strings.decode("", ""))
            .createFromInputStream(DatabaseAssetProvider).build().messageDao()
    }


    // Supplies the prepackaged database content to Room
    override fun call(): InputStream {
        // Reads the whole asset into memory and wraps it in a stream.
        return ByteArrayInputStream(AssetReader.readAssetBytes(ContextHolder.getLazy().requireContext(), Strings.decode("", "")))
    }
}
