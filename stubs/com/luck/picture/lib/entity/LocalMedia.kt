// Stand-in for the PictureSelector library's picked media item (see stubs/picker).
package com.luck.picture.lib.entity

class LocalMedia(private val path: String) {
    /** The media's path. */
    fun A4973Asssss(): String = path
}
