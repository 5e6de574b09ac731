package Bbbb0b926bB

import android.content.Context
import coil.request.Disposable
import lifecycle.ImageLoader
import lifecycle.ImageLoaders
import loadInterstitialAd.ImageRequest

/** The app's image loader ([ImageLoaders]) under the name the chat rows call it by: [A3w806wwwAw] enqueues a request. */
class A214yyyy3Ay_2 private constructor(private val loader: ImageLoader) {

    fun A3w806wwwAw(request: ImageRequest): Disposable = loader.load(request)

    companion object {
        @JvmStatic
        fun A221Annnn1n(context: Context): A214yyyy3Ay_2 = A214yyyy3Ay_2(ImageLoaders.with(context))
    }
}
