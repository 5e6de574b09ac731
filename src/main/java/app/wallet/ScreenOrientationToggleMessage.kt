package app.wallet

/** Posted on the bus when a screen may turn again: the wallet page frees its orientation. */
class ScreenOrientationToggleMessage
