package metadata

import android.content.Context
import app.info.getMetaData

/** Reads the channel from the manifest's meta-data. */
object MetaDataReader {

    fun readChannel(context: Context?): String? = getMetaData(context, "CHANNEL")
}
