package app.reward

/** Posted on the event bus when a reward page comes back while a withdrawal runs (BaseAwardFragment.onResume). */
class RewardResumeEvent

/** Posted on the event bus when the reward pages are to refresh. */
class RewardRefreshEvent
