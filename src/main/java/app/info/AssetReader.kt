/*
 * Decrypts a bundled asset into a String. The key is derived from both the installed version code
 * and the asset's name, so it changes when either one changes.
 */
package app.info

import android.content.pm.PackageManager
import android.content.res.AssetManager
import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import okio.ByteString.Companion.encodeUtf8
import okio.buffer
import okio.source

/**
 * 读取加密资源文件
 */
@Throws(
    PackageManager.NameNotFoundException::class,
    IOException::class,
    InvalidKeyException::class,
    NoSuchAlgorithmException::class,
    BadPaddingException::class,
    IllegalBlockSizeException::class,
    NoSuchPaddingException::class
)
fun AssetManager.readEncryptedAsset(fileName: String): String {
    val packageInfo = AppContextHolder.appContext.packageManager.getPackageInfo(
        AppContextHolder.appContext.packageName,
        0
    )
    // 密钥为 "版本号_文件名" 的 MD5 十六进制串
    val password = "${packageInfo.versionCode}_$fileName".let {
        // The MD5 hex digest is always 32 characters long; for example, version 7 and file a.json
        // hash the text 7_a.json.
        it.encodeUtf8().md5().hex()
    }
    return open(fileName).source().buffer().use {
        // use closes the asset stream even when decryption throws.
        it.readByteString().decryptAesBase64(password.toByteArray())
    }
}
