package app.reward

/** Posted on the bus when the countdown entry dialog is closed. */
class InitPlaceholder
