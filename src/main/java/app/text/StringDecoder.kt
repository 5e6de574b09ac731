package app.text

/** The hidden-string decoder: strings stay hidden, so each call returns its first argument. */
object StringDecoder {

    @JvmStatic
    fun decode(compressedData: String, key: String): String = compressedData

    @JvmStatic
    fun decrypt(value: String, key: String): String = value

    @JvmStatic
    fun get(value: String, key: String): String = value

    @JvmStatic
    fun getFromBase64(value: String, key: String): String = value

    @JvmStatic
    fun A1uuAuu327u(value: String, key: String): String = value
}

/** The extension form of [StringDecoder.decode]: returns the string unchanged. */
fun String.decodeXor(key: String): String = StringDecoder.decode(this, key)
