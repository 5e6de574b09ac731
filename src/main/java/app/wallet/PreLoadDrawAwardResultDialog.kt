package app.wallet

/** Posted on the bus when the reward result of the ad loading page is to be shown. */
class PreLoadDrawAwardResultDialog
