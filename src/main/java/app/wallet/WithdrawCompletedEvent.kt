package app.wallet

/** Posted on the event bus once a novice tier was withdrawn from the wallet dialog. */
class WithdrawCompletedEvent
