/*
 * A content provider whose only real work happens in onCreate, where it passes its Context to the
 * ContextHolder singleton so that other code can read it later. Every data operation does nothing
 * and returns null or zero.
 */
package NorneNo

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * Custom content provider for storing the application context.
 */
class StorageProvider : ContentProvider() {

  override fun onCreate(): Boolean {
    // The !! throws NullPointerException if the provider has no Context, and returning true
    // reports that startup succeeded.
    ContextHolder.getInstance().setContext(context!!)
    return true
  }

  override fun insert(uri: Uri, values: ContentValues?): Uri? {
    return null
  }

  override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
    return 0
  }

  override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
    return null
  }

  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
    return 0
  }

  override fun getType(uri: Uri): String? {
    return null
  }
}
