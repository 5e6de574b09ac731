package app.prize

import app.logging.Logger
import app.text.StringDecoder

object ContentUploader {
    @JvmStatic
    fun upload(content: String) {
        Logger.forTag(
            StringDecoder.decode("", "")

        ).send(content)
    }
}
