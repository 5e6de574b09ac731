package BelteRix

import app.errors.ApiError

interface AdRequestListener {
    // called when an ad request fails with an error
    fun onAdError(adError: ApiError)

    // called when an ad is dismissed/closed
    fun onAdDismissed()
}
