/*
 * Posts the ad type, revenue and price to the given event bus; the other arguments go unread.
 */
package app.reward.dialog

import app.service.EventBus
import app.wallet.WalletPlaceholder

object AdRequests {

    fun loadAd(scene: String, ui: String?, key: String, logger: EventBus, type: String, revenue: Any, price: Long) {
        logger.post(type, revenue, price)
    }
}
