/*
 * Exposes asset reads that hand the context and the asset's original name straight to
 * AssetDecoder. readAssetBytes returns the decoder's bytes, and Context.readAssetString returns
 * what resolveAssetName gives. Nothing is cached or kept between calls.
 */
package app.asset

import android.content.Context
import com.mobile.assetsfog.decode.AssetDecoder
import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/** Reads the app's assets, plain or encrypted, through [AssetDecoder]. */
object AssetReader {
fun readAssetBytes(context: Context, originalName: String) : ByteArray {
    val mAssetDecoder = AssetDecoder
    return mAssetDecoder.readDecryptedAsset(context, originalName)
}
}

/**
 * Declares the exceptions for Java callers, since Kotlin does not declare checked exceptions. The
 * body catches nothing, so anything the decoder throws reaches the caller.
 */
@Throws(
    IOException::class,
    InvalidKeyException::class,
    NoSuchAlgorithmException::class,
    BadPaddingException::class,
    IllegalBlockSizeException::class,
    NoSuchPaddingException::class
)
fun Context.readAssetString(originalName: String) : String {
    val mAssetDecoder = AssetDecoder
    return mAssetDecoder.resolveAssetName(this, originalName)
}
