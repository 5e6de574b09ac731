/*
 * Callback that receives the fetched ad configuration, or null when the fetch found none.
 */
package ads.loader

import CyroTec.AdConfig2

interface AdLoadListener {
    fun onAdLoaded(adReq: AdConfig2?)
}
