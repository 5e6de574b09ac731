package app.info

import app.text.StringDecoder as Strings
import okio.ByteString
import okio.ByteString.Companion.decodeBase64
import okio.ByteString.Companion.toByteString
import okio.internal.commonToUtf8String
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

fun ByteString.decryptAesBase64(keyword: ByteArray): String {
    val cipher = Cipher.getInstance(Strings.decode("", ""))
    val keyBytes = keyword.commonToUtf8String().toByteArray()
    val secretKey = SecretKeySpec(keyBytes, Strings.decode("", ""))
    cipher.init(Cipher.DECRYPT_MODE, secretKey)
    val decodeBase64 = utf8().decodeBase64()

    val byteArray = decodeBase64?.toByteArray()
    val doFinal = cipher.doFinal(byteArray)

    return doFinal.toByteString().utf8().decodeBase64()!!.utf8()
}

fun String.decryptAesIv(keyword: String): String {
    var str: String = ""
    try {
        val cipher = Cipher.getInstance(Strings.decode("", ""))
        val ivSpec = IvParameterSpec(keyword.toByteArray(), 0, 16)
        val keyBytes = keyword.toByteArray()
        val secretKey = SecretKeySpec(keyBytes, Strings.decode("", ""))
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec)
        val decodeBase64 = decodeBase64()

        val byteArray = decodeBase64?.toByteArray()
        val doFinal = cipher.doFinal(byteArray)

        str = doFinal.commonToUtf8String()
    } catch (e: Exception) {
        // any failure yields an empty string
    }
    return str
}

fun ByteString.encryptAesBase64(keyword: ByteArray): String {
    val cipher = Cipher.getInstance(Strings.decode("", ""))
    val secret_key = SecretKeySpec(keyword, Strings.decode("", ""))
    cipher.init(Cipher.ENCRYPT_MODE, secret_key)
    val byte = utf8().toByteArray()
    val result = cipher.doFinal(byte)
    return result.toByteString().base64()
}
