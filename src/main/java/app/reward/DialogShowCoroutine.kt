package app.reward

import app.text.StringDecoder
import kotlinx.coroutines.delay

private suspend fun AdLoadingDialog.dialogShowCoroutine() {
    callLoadAndShowAd(this)
    
    if (adFinished) return
    
    loadingDialog.show(requireActivity().supportFragmentManager, StringDecoder.decode("", ""))
    
    delay(5000)
    
    if (!isAdLoaded(this)) finishWithResult()
}
