package app.prize

import app.log.Logger
import app.text.StringDecoder

object ContentUploader {
    @JvmStatic
    fun upload(content: String) {
        Logger.withTag(
            StringDecoder.decode("", "")

        ).send(content)
    }
}
