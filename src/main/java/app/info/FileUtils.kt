/*
 * Copies, deletes and opens local files through a stateless singleton whose methods share no
 * state. copyFile streams bytes from one file to another and reports success as a Boolean, logging
 * failures instead of throwing. deleteFile removes a single regular file, and deletePath wraps a
 * path string and delegates to it. openFile passes a file URI to another activity through an
 * intent whose type is chosen by matching the path.
 */
package app.info

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.log.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object FileUtils {
  @JvmStatic
  fun copyFile(src: File, dest: File, overWrite: Boolean): Boolean {
    return try {

      // Only an existing, readable regular file is copied; a missing source or a directory returns
      // false before dest is touched.
      if (!(src.exists() && src.canRead() && src.isFile)) return false

      val destFolder = dest.parentFile
      if (!destFolder.exists()) destFolder.mkdir()

      // With overWrite false, an existing destination is kept and the call returns false.
      if (dest.exists()) if (overWrite) dest.delete() else return false

      val `is` = FileInputStream(src)
      val os = FileOutputStream(dest)
      val buff = ByteArray(1024)
      var len: Int
      // read returns -1 at end of stream, which ends the loop; a 2500-byte file takes reads of
      // 1024, 1024 and 452.
      while (`is`.read(buff).also { len = it } > 0) {
        os.write(buff, 0, len)
      }
      os.close()
      `is`.close()

      true
    } catch (e: Exception) {
      Logger.error(
        "", "" + src.absolutePath + "" + dest.absolutePath + "", e
      )
      false
    }
  }


  fun deleteFile(file: File?): Boolean {
    // Null gives false, a missing file counts as already deleted (true), and a directory is never
    // removed (false).
    return if (file == null) false else if (!file.exists()) true else if (file.isFile) file.delete() else {
      false
    }
  }

  fun deletePath(path: String?): Boolean {
    return if (path == null || path.isBlank()) false else deleteFile(File(path))
  }

  fun openFile(context: Context, url: File) {
    val file = Uri.fromFile(url)
    val intent = Intent("")
    // The first matching branch sets the MIME type, and else is the fallback.
    when {
      url.toString().contains("") || url.toString().contains("") -> intent.setDataAndType(file, "")


      url.toString().contains("") -> intent.setDataAndType(file, "")


      url.toString().contains("") || url.toString().contains("") || url.toString().contains("") ||
        url.toString().contains("") || url.toString().contains("") || url.toString().contains("") ->
        intent.setDataAndType(file, "")


      url.toString().contains("") -> intent.setDataAndType(file, "")


      url.toString().contains("") || url.toString().contains("") -> intent.setDataAndType(file, "")


      url.toString().contains("") -> intent.setDataAndType(file, "")


      url.toString().contains("") || url.toString().contains("") || url.toString().contains("") ->
        intent.setDataAndType(file, "")


      url.toString().contains("") -> intent.setDataAndType(file, "")


      url.toString().contains("") || url.toString().contains("") || url.toString().contains("") ||
        url.toString().contains("") || url.toString().contains("") || url.toString().contains("") ->
        intent.setDataAndType(file, "")

      else -> intent.setDataAndType(file, "")
    }
    // Without NEW_TASK, startActivity from a non-activity context would throw.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // If no activity handles the intent, the exception is caught and nothing opens.
    try {
      context.startActivity(intent)
    } catch (e: Exception) {
    }
  }
}
