/*
 * Callback pair that reports either a loaded AdDisplay or a load failure.
 */
package app.ads2

import BelteRix.AdDisplay

interface AdLoadCallback {

    fun onAdLoaded(adFlyweight: AdDisplay)

    fun onAdFailed()

}
