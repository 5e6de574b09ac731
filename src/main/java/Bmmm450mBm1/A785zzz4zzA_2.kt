package Bmmm450mBm1

import android.content.Context
import android.widget.ImageView
import loadInterstitialAd.ImageRequest

/**
 * An image request builder ([ImageRequest.Builder]) under the names the chat rows use: [A221Annnn1n_4] is the image's
 * address, [BBr9479rrrr] the view it goes into, [A452iAi9iii] builds the request.
 */
class A785zzz4zzA_2 private constructor(private val builder: ImageRequest.Builder) {

    var A221Annnn1n_4: String?
        get() = builder.url
        set(value) {
            builder.url = value
        }

    fun BBr9479rrrr(view: ImageView): A785zzz4zzA_2 = apply { builder.into(view) }

    fun A452iAi9iii(): ImageRequest = builder.build()

    companion object {
        @JvmStatic
        fun A1uuAuu327u_2(context: Context): A785zzz4zzA_2 = A785zzz4zzA_2(ImageRequest.Builder(context))
    }
}
