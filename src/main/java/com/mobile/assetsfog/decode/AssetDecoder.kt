/*
 * Loads an asset either from a plain copy under its requested name or from an encrypted copy whose
 * asset name is derived from the requested name. buildCacheKey turns the name plus a string
 * resource into a hex digest that serves as the key. aesEncrypt encrypts the name with that key,
 * and the MD5 hex of the result is the stored name. readDecryptedAsset and resolveAssetName repeat
 * the same derivation, so both must match how the assets were packaged.
 */
package com.mobile.assetsfog.decode

import android.content.Context
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec
import okio.ByteString.Companion.toByteString
import okio.buffer
import okio.source
import app.text.StringDecoder
import com.app.mobile.ui.core.R

/**
 * 资源解密工具类
 */
object AssetDecoder {

    const val BUFFER_SIZE = 1024

    fun readDecryptedAsset(context: Context, originalName: String): ByteArray {
        try {
            // A plain asset under the requested name wins; only an IOException from opening or
            // reading it falls through to the encrypted lookup.
            return context.assets.open(originalName).source().buffer().use { it.readByteArray() }
        } catch (ignored: IOException) {
            // 尝试走加密流程
        }

        // The same UTF-8 key bytes both derive the stored asset name and decrypt its content.
        val secret = buildCacheKey(context, originalName).toByteArray(Charsets.UTF_8)
        val encrypted = aesEncrypt(originalName.toByteArray(StandardCharsets.UTF_8), secret)
        val digest = encrypted.toByteString().md5().hex()

        val cipher = Cipher.getInstance(StringDecoder.decode("", ""))
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(secret, StringDecoder.decode("", "")))

        val source = context.assets.open(digest)
        val output = ByteArrayOutputStream()
        CipherInputStream(source, cipher).use { decrypted ->
            val buffer = ByteArray(BUFFER_SIZE)
            // Copies decrypted bytes in BUFFER_SIZE chunks until read returns -1. Closing the
            // CipherInputStream through use also closes the asset stream.
            while (true) {
                val read = decrypted.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
        }
        return output.toByteArray()
    }

    @Throws(
        IOException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun resolveAssetName(context: Context, originalName: String): String {
        return try {
            // Opening and immediately closing only tests that the plain asset exists. On
            // IOException the derived name is returned without checking that an asset exists under
            // it.
            context.assets.open(originalName).close()
            originalName
        } catch (ignored: IOException) {
            val cacheKey = buildCacheKey(context, originalName).toByteArray(Charsets.UTF_8)
            val encrypted = aesEncrypt(originalName.toByteArray(StandardCharsets.UTF_8), cacheKey)
            encrypted.toByteString().md5().hex()
        }
    }

    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun aesEncrypt(source: ByteArray, aesKey: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(StringDecoder.decode("", ""))
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(aesKey, StringDecoder.decode("", "")))
        return cipher.doFinal(source)
    }

    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun buildCacheKey(context: Context, fileName: String): String {
        val secret = fileName + "_" + context.getString(R.string.A1uuAuu327u)
        val digest = MessageDigest.getInstance(StringDecoder.decode("", ""))
        val hash = digest.digest(secret.toByteArray(Charsets.UTF_8))
        // Each digest byte is formatted with the decoded pattern and the pieces are concatenated.
        // The result is lowercased with Locale.ROOT, so it does not depend on the device locale.
        return hash.joinToString(separator = "") { String.format(StringDecoder.decode("", ""), it) }
            .lowercase(Locale.ROOT)
    }
}
