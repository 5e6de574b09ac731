package app.reward

/** Posted on the bus when the ad loading page is closed from its wallet button. */
class AdLoadingCloseEvent
