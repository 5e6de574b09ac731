/*
 * Merges the results of listSize parallel ad loads into one callback. Only the first AbstractAd
 * result is forwarded; later ones are just logged. Any other result, null included, counts as a
 * failure. Once failures reach listSize, a FailedAdDisplay wrapping NoFillError is sent.
 */
package app.ads2

import BelteRix.AbstractAd
import BelteRix.AdDisplay
import BelteRix.FailedAdDisplay
import BelteRix.AdLoadedListener as ParallelAdCallback
import app.errors.NoFillError
import app.log.Logger as Ads
import app.text.StringDecoder as Strings

class BatchAdCallback(
    private val parallelAdFlyweightCallback: ParallelAdCallback,
    private val listSize: Int
) : ParallelAdCallback {

    private var count = 0

    private var forwarded = false

    override fun onAdLoaded(adFlyweight: AdDisplay?) {
        if (adFlyweight is AbstractAd) {
            if (!forwarded) {
                Ads.withTag(Strings.decode("", ""))
                    .log(Strings.decode("", "") + count + '.')
                parallelAdFlyweightCallback.onAdLoaded(adFlyweight)
                // This flag keeps the forwarded success to one, even when several loads succeed.
                forwarded = true
            } else {
                Ads.withTag(Strings.decode("", ""))
                    .log(Strings.decode("", ""))
            }
        } else {
            // Handle errors
            count++
            Ads.withTag(Strings.decode("", ""))
                .log(Strings.decode("", "") + count + ',')
            // With listSize 3, the third failure triggers no-fill. If one load succeeds and two
            // fail, count stops at 2, so no no-fill is sent.
            if (count == listSize) {
                Ads.withTag(Strings.decode("", ""))
                    .log(Strings.decode("", ""))
                parallelAdFlyweightCallback.onAdLoaded(FailedAdDisplay(NoFillError()))
            }
        }
    }

}
