/*
 * Maps each RewardTier's integer status to the box image, badge, text colour and label shown in
 * one row of a treasure box list, and binds them into an inflated TreasureBoxItemBinding. Status 0
 * is treated as locked, 1 as claimable and 2 as claimed, and every other value falls back to the
 * locked visuals. A click on a box reports the tier's needTimes to the optional listener, and only
 * claimable rows accept clicks.
 */
package com.app.mobile.ui.pwheel

import DrariZo.BaseListAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.TreasureBoxItemBinding
import app.grid.RewardTier
import app.grid.TimesListener

/**
 * 宝箱列表适配器
 */
class TreasureBoxAdapter(
    context: Context,
    @JvmField val treasureBoxClickListener: TimesListener?
) : BaseListAdapter<RewardTier, TreasureBoxItemBinding>(context) {

    /**
     * 获取状态对应的图片资源
     */
    fun getStatusImageRes(status: Int): Int {
        // Unknown statuses, such as 3 or -1, show the same locked box as status 0.
        return when (status) {
            0 -> R.drawable.treasure_box_locked
            1 -> R.drawable.treasure_box_claimable
            2 -> R.drawable.treasure_box_claimed
            else -> R.drawable.treasure_box_locked
        }
    }

    /**
     * 获取状态对应的徽章图片资源
     */
    fun getStatusBadgeRes(status: Int): Int {
        // There is no case for 0, so it reaches else, and locked and unknown statuses share one
        // badge.
        return when (status) {
            1 -> R.drawable.treasure_badge_claimable
            2 -> R.drawable.treasure_badge_claimed
            else -> R.drawable.treasure_badge_locked
        }
    }

    /**
     * 获取状态对应的背景图片资源
     */
    fun getStatusBackgroundRes(status: Int): Int {
        // Claimable and claimed rows share one active background, so only the locked state looks
        // different.
        return when (status) {
            0 -> R.drawable.treasure_text_bg_locked
            1, 2 -> R.drawable.treasure_text_bg_active
            else -> R.drawable.treasure_text_bg_locked
        }
    }

    /**
     * 获取状态对应的文字颜色资源
     */
    fun getStatusTextColorRes(status: Int): Int {
        return when (status) {
            0 -> R.color.treasure_text_locked
            1 -> R.color.treasure_text_claimable
            2 -> R.color.treasure_text_claimed
            else -> R.color.treasure_text_locked
        }
    }

    /**
     * 获取状态对应的文字
     */
    fun getStatusText(status: Int, needTimes: Int): String {
        return when (status) {
            // needTimes fills the placeholder in treasure_need_times, so needTimes 5 puts 5 into
            // the label.
            0 -> {
                // 未完成状态 - 显示所需次数
                context.resources.getString(R.string.treasure_need_times, needTimes)
            }
            1 -> {
                // 待领取状态
                context.resources.getString(R.string.treasure_claim)
            }
            2 -> {
                // 已领取状态
                context.resources.getString(R.string.treasure_claimed)
            }
            else -> {
                // 默认状态
                context.resources.getString(R.string.treasure_need_times)
            }
        }
    }

    /**
     * attachToParent is false because the list adds the row view to parent itself.
     */
    override fun createBinding(parent: ViewGroup, viewType: Int): TreasureBoxItemBinding {
        return TreasureBoxItemBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
    }

    override fun bindItem(binding: TreasureBoxItemBinding, item: RewardTier) {
        binding.run {
            // 设置徽章图片
            badgeImage.setImageResource(getStatusBadgeRes(item.status))
            
            // 设置主要的宝箱状态图片
            boxImage.setImageResource(getStatusImageRes(item.status))
            
            // 设置状态文字
            statusText.text = getStatusText(item.status, item.needTimes)
            
            // 设置文字颜色
            statusText.setTextColor(context.resources.getColor(getStatusTextColorRes(item.status)))
            
            // 设置点击监听器
            boxImage.setOnClickListener {
                // This sends the tier's needTimes, not its status, and a null listener makes the
                // click do nothing. Because isEnabled is then set to status == 1, and a disabled
                // view performs no click, the listener only runs for claimable rows.
                treasureBoxClickListener?.onTimesNeeded(item.needTimes)
            }
            
            // 根据状态设置是否可点击
            boxImage.isEnabled = item.status == 1 // 只有待领取状态可以点击
        }
    }
}
