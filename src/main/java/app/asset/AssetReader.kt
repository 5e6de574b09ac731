package app.asset

import android.content.Context
import com.mobile.assetsfog.decode.AssetDecoder
import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

fun Context.readAssetBytes(originalName: String) : ByteArray {
    val mAssetDecoder = AssetDecoder
    return mAssetDecoder.readDecryptedAsset(this, originalName)
}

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
