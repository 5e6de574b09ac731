package BelteRix

// listener for when ad is loaded
interface AdLoadedListener {

    // called when ad is loaded
    fun onAdLoaded(adFlyweight: AdDisplay?)
}
