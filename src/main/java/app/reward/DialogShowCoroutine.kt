/*
 * This loads and shows the ad and returns at once if adFinished is already set. Otherwise it shows
 * loadingDialog, waits five seconds, and finishes with a result if adFinished is still false.
 */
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

private fun callLoadAndShowAd(dialog: AdLoadingDialog) = dialog.loadAndShowAd()

/** The 1023 ad has answered (loaded or failed). */
private fun isAdLoaded(dialog: AdLoadingDialog) = dialog.adFinished
