/*
 * Collects withdraw item lists and turns the first item flagged huge into a coin target, then
 * fills the dialog's coin count, progress text and progress bar from the wallet amount.
 */
package app.reward.dialog

import android.graphics.Color
import android.text.SpannableString
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.flow.FlowCollector
import app.reward.task.TaskManagerImpl
import app.text.StringDecoder
import app.wallet.WalletManager
import app.wallet.WithdrawItem

class CoinProgressCollector(val dialog: TaskRewardDialog) :
    FlowCollector<List<WithdrawItem>> {
    override suspend fun emit(value: List<WithdrawItem>) {
        // If no item is flagged huge, none of the views are touched.
        value.firstOrNull { it.huge }?.let {
            // Integer division truncates the target, e.g. cash 3050 with ratio 100 gives 30.
            val i = it.cash / TaskManagerImpl.taskManager.ratio.toInt()
            dialog.binding.coinCount.text = i.toString()
            val progressFor = ActivityCallback.progressFor(
                TaskManagerImpl,
                WalletManager.amountFlow.value.toFloat()
            )
            // Once progress reaches the target a fixed decoded text replaces the remaining-amount
            // message.
            if (progressFor >= i) {
                dialog.binding.progressText.text =
                    StringDecoder.decode("", "")
            } else {
                val str =
                    StringDecoder.decode("", "") +
                            BigDecimal.valueOf(i.toDouble() - progressFor)
                                .setScale(2, RoundingMode.HALF_UP) +
                            StringDecoder.decode(
                                "",
                                ""
                            ) + i + ""
                val spannableString = SpannableString(str)
                val parseColor =
                    Color.parseColor(StringDecoder.decode("", ""))
                // The colored span covers from index 2 up to the first occurrence of a decoded
                // marker in the built text.
                val posStart = 2
                val posEnd = spannableString.indexOf(
                    StringDecoder.decode(
                        "",
                        ""
                    )
                )
                spannableString.setSpan(
                    ColoredClickableSpan(parseColor),
                    posStart,
                    posEnd,
                    33
                )
                dialog.binding.progressText.text = spannableString
            }
            dialog.binding.progressBar.max = i
            // The fractional part of progress is dropped, so 12.5 draws as 12 against a max of 30.
            dialog.binding.progressBar.progress = progressFor.toInt()
        }
    }

}
