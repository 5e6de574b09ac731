package app.reward

/** Posted on the bus when the reward result asks for the wallet page. */
class WalletNavigateEvent
