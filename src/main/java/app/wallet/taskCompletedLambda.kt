/*
 * Passes a completed task's reward to the fragment's coin reward, only when the message position
 * equals a decoded key.
 */
package app.wallet

import LorvaTro.TaskPositionReward

internal suspend fun taskCompletedLambda(fragment: RewardDialogFragment, taskCompletedMessage: TaskPositionReward) {
    if (taskCompletedMessage.position == app.text.StringDecoder.decode("", "")) {
        RewardDialogFragment.rewardCoinsStatic(fragment, taskCompletedMessage.reward)
    }
}
