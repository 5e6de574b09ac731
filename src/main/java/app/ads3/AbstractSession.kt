package app.ads3

import app.service.ActionPayload
import app.service.LinkPayload
import app.service.NetworkState
import app.service.PresenceState
import app.service.ServiceStopper
import app.service.ServiceUtils
import app.service.SessionStore
import app.service.ToggleState
import app.service.WifiState

/** A receiver of the system-event messages (screen, presence, network, cell, wifi, action, stop, ping, link); each is ignored unless overridden. */
abstract class AbstractSession {
    open fun onMessage(screenState: ToggleState) {}

    open fun onMessage(presenceState: PresenceState) {}

    open fun onMessage(networkState: NetworkState) {}

    open fun onMessage(cellState: SessionStore) {}

    open fun onMessage(cellState: WifiState) {}

    open fun onMessage(actionPayload: ActionPayload) {}

    open fun onMessage(card: ServiceStopper) {}

    open fun onMessage(ping: ServiceUtils) {}

    open fun onMessage(link: LinkPayload) {}
}
