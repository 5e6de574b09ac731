// Stand-in for the PictureSelector library's selection config, with the member names the app uses (see stubs/picker).
package com.luck.picture.lib.config

import engine.ImageLoadEngine

class PictureSelectionConfig {
    var mimeType = 0
    var selectionMode = 1
    /** Whether the camera entry shows in the picker. */
    @JvmField
    var isDisplayCamera = true

    companion object {
        /** The image engine the picker draws thumbnails with. */
        @JvmField
        var imageEngine: ImageLoadEngine? = null
    }
}
