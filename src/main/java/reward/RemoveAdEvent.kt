package reward

/** Posted on the bus when the reward amount dialog is confirmed. */
class RemoveAdEvent
