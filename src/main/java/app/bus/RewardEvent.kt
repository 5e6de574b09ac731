package app.bus

/** Posted on the bus when a reward has been granted. */
class RewardEvent
