// Stand-in for the PictureSelector library's picked media item (see stubs/picker).
package com.luck.picture.lib.entity

/** [path]: the media's path. */
class LocalMedia(val path: String)
