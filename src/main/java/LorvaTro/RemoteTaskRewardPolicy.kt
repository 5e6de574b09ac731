package LorvaTro

import DrariZo.AppConfigManager
import app.reward.task.TaskManagerImpl

/**
 * Reads reward values from the app settings and uses a fixed default whenever a setting is 0.
 * Per-task rolls are shrinking thousandth-shares of the gap between the reward limit and the first
 * start reward.
 */
object RemoteTaskRewardPolicy : TaskRewardPolicy {
    override fun getRewardScale(): Float {
        return AppConfigManager.getSettingsOrDefault().rewardScale.toFloat().takeIf { it != 0F } ?: 100F
    }

    override fun getStartReward(isFirst: Boolean): Int {
        return if (isFirst) {
            if (TaskManagerImpl.isTaskReady()) {
                AppConfigManager.getSettingsOrDefault().firstStartReward.takeIf { it != 0 } ?: 1332
            } else {
                val startReward = AppConfigManager.getSettingsOrDefault().firstStartReward.takeIf { it != 0 } ?: 1332
                val baseReward = AppConfigManager.getSettingsOrDefault().baseReward.takeIf { it != 0 } ?: 666
                // When TaskManagerImpl reports not ready, the first start pays only the
                // difference; with defaults that is 1332 - 666 = 666.
                startReward - baseReward
            }
        } else {
            AppConfigManager.getSettingsOrDefault().baseReward.takeIf { it != 0 } ?: 666
        }
    }

    override fun rollReward(completeTaskNum: Int): Int {
        val baseReward = getRewardLimit()
        val startReward = AppConfigManager.getSettingsOrDefault().firstStartReward.takeIf { it != 0 } ?: 1332
        // If the limit is not above the start reward, k is zero or negative, and so is every
        // banded roll.
        val k = baseReward - startReward
        // Share of the remaining amount in thousandths; tasks 18..21 get one thousandth
        val ratio = when {
            completeTaskNum < 3 -> k * 133
            completeTaskNum < 6 -> k * 73
            completeTaskNum < 10 -> k * 28
            completeTaskNum < 14 -> k * 13
            completeTaskNum < 18 -> k * 5
            completeTaskNum < 22 -> k
            else -> return 1
        }

        // The result is truncated toward zero; with defaults k = 5000 - 1332 = 3668, so count 0
        // gives 3668 * 133 / 1000 = 487.
        return (ratio / 1000F).toInt()
    }

    override fun getRewardStep(): Int {
        // Each call draws a fresh random value from 1 to 10.
        return (1 .. 10).random()
    }

    override fun getRewardLimit(): Int {
        return AppConfigManager.getSettingsOrDefault().rewardLimit.takeIf { it != 0 } ?: 5_000
    }
}
