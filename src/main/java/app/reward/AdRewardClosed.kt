package app.reward

/** Posted on the bus when the ad reward dialog is dismissed. */
class AdRewardClosed
