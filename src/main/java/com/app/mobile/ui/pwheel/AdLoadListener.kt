/*
 * Handles the result of an ad load for a SpinWheelFragment. A successful load makes the fragment's
 * ad container visible and calls show2 on the loaded AdDisplay, passing the hosting activity and
 * that container. The container is hidden again if showing fails or once the ad reports itself.
 * Closing the ad leaves the container as it is, and a failed load does nothing.
 */
package com.app.mobile.ui.pwheel

import BelteRix.AdDisplay
import BelteRix.AdShowListener
import BelteRix.NullCheckHelper as AdTracker
import app.errors.ApiError
import app.ads2.AdLoadCallback
import app.info.setGone
import app.info.setVisible

class AdLoadListener(private val fragment: SpinWheelFragment) : AdLoadCallback {
        override fun onAdLoaded(adDisplay: AdDisplay) {
            with(fragment) {
                binding.adContainer.setVisible()
                adDisplay.show2(requireActivity(), binding.adContainer,
                    object : AdShowListener {
                        override fun onAdShown() {}

                        override fun onAdClosed() {}

                        override fun onAdShowError(adError: ApiError) {
                            binding.adContainer.setGone()
                        }

                        override fun onAdReported(
                            uuid: String,
                            slotId: Int,
                            platformId: Int,
                            adId: String,
                            price: Long,
                            adActivityTime: Long,
                            requestId: String
                        ) {
                            // Only uuid, adId and requestId from the report are forwarded; slotId,
                            // platformId, price and adActivityTime go unused.
                            AdTracker.checkNotNullArgs("", "", uuid, "", "", adId, "", "", requestId)
                            binding.adContainer.setGone()
                        }
                    }
                )
            }
        }

        override fun onAdFailed() {}
    }
