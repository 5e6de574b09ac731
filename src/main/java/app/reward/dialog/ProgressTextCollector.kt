/*
 * Fills the dialog's goal texts from an emitted withdraw list. It takes the first item flagged
 * huge and turns its cash into a coin target by dividing by the task manager ratio. It then
 * compares the wallet-derived progress against that target. A reached target gets a fixed message;
 * otherwise a message with the remaining amount, rounded to two places, is partly colored. The
 * progress bar is reset to zero with the target as its max.
 */
package app.reward.dialog

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import app.reward.task.TaskManagerImpl
import app.text.StringDecoder
import app.wallet.WalletManager
import app.wallet.WithdrawItem
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.flow.FlowCollector

class ProgressTextCollector<T>(private val dialog: RewardAdDialog) : FlowCollector<T> {

    suspend fun updateTexts(items: List<WithdrawItem>) {
        val maxItem = items.firstOrNull { it.huge }
        // When no item is flagged huge, none of the texts or the bar are touched.
        maxItem?.let { item ->
            val withdrawAmount = item.cash
            // Integer division after truncating the ratio: cash 1000 with ratio 30.9 divides by 30
            // and gives 33.
            val coinAmount = withdrawAmount / (TaskManagerImpl.taskManager.ratio).toInt()
            dialog.binding.countText.text = coinAmount.toString()
            val balanceAmount = ActivityCallback.progressFor(TaskManagerImpl, WalletManager.amountFlow.value.toFloat())
            val coinNum = dialog.coinNum
            TaskManagerImpl.taskManager.ratio

            if (balanceAmount >= coinAmount) {
                dialog.binding.progressText.text = StringDecoder.decode("", "")
            } else {
                // With a target of 33 and progress of 12.5, the remaining part reads 20.50, using
                // HALF_UP at two decimal places.
                val fullText = StringDecoder.decode("", "") +
                        BigDecimal.valueOf(coinAmount.toDouble() - balanceAmount).setScale(2, RoundingMode.HALF_UP) +
                        StringDecoder.decode("", "") + coinAmount + ""

                val spannable = SpannableString(fullText)
                val color = Color.parseColor(StringDecoder.decode("", ""))

                // Highlight from the third character up to the marker text
                val highlightStart = 2
                // The colored span ends at the first index where this marker text occurs in the
                // message.
                val highlightEnd = spannable.indexOf(StringDecoder.decode("", ""))
                spannable.setSpan(
                    HighlightClickSpan(color),
                    highlightStart,
                    highlightEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                dialog.binding.progressText.text = spannable
            }
            dialog.binding.progressBar.progress = 0
            // Setting max to the coin target makes the value later animated by
            // ProgressAnimationCollector fill the bar in proportion to that target.
            dialog.binding.progressBar.max = coinAmount
        }
    }
    override suspend fun emit(value: T) {
        updateTexts(value as List<WithdrawItem>)
    }
}
