package LorvaTro

/**
 * Supplies fixed reward values: a constant scale, start reward, limit and step. It also gives a
 * per-task reward that shrinks in bands as the completed-task count grows, and adds a small random
 * bonus to it.
 */
object DefaultTaskRewardPolicy : TaskRewardPolicy {
    override fun getRewardScale(): Float {
        return 100F
    }

    override fun getStartReward(isFirst: Boolean): Int {
        return 8888
    }

    override fun rollReward(completeTaskNum: Int): Int {
        val reward: Int
        val rnd: Int
        if (completeTaskNum < 9) {
            // Within a band the base falls as the count rises, so count 0 gives 1700 + 80 = 1780
            // plus 0..10, and count 8 gives 1700.
            reward = 1700 + (8 - completeTaskNum) * 10;
            rnd = (0..10).random()
        } else if (completeTaskNum < 14) {
            reward = 1100 + (13 - completeTaskNum) * 10;
            rnd = (0..10).random()
        } else if (completeTaskNum < 18) {
            reward = 600 + (17 - completeTaskNum) * 5;
            rnd = (0..10).random()
        } else if (completeTaskNum < 25) {
            reward = 400 + (24 - completeTaskNum) * 8;
            rnd = (0..5).random()
        } else if (completeTaskNum < 39) {
            reward = 200 + (38 - completeTaskNum) * 4;
            rnd = (0..3).random()
        } else if (completeTaskNum < 89) {
            // This band uses modulo instead of a multiplier, so the base cycles between 50 and 59;
            // count 40 gives 50 + 48 % 10 = 58.
            reward = 50 + (88 - completeTaskNum) % 10;
            rnd = (0..1).random()
        } else if (completeTaskNum < 159) {
            reward = 10 + (158 - completeTaskNum) % 10;
            rnd = (0..1).random()
        } else {
            // From count 159 on, every roll returns exactly 1 with no random part.
            return 1
        }
        return reward + rnd
    }

    override fun getRewardLimit(): Int {
        return 50_000
    }

    override fun getRewardStep(): Int {
        return 1
    }
}
