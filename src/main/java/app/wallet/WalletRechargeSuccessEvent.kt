package app.wallet

/** Posted on the bus when a reward dialog has added to the wallet. */
class WalletRechargeSuccessEvent
