/*
 * Shows a withdraw sheet that works out a payout from stored tier rates and submits it. initViews
 * parses a tier list from preferences and picks the tier whose count range holds
 * AccountStore.ecpmCount. From that tier's rate and the wallet balance ratio it sets amount and
 * fills the amount and rate texts. The withdraw button checks amount and calls
 * WalletManager.submitBatchWithdraw, and the callback shows the returned message and closes the
 * sheet. Cancel and the details link close the sheet as well.
 */
package app.reward.dialog

import app.account.AccountManager as AccountStore
import base.BaseDialogFragment
import app.databinding.WithdrawBinding
import app.events.EventReporter as Analytics
import app.info.ToastUtil
import app.brivelin.EventLogger
import app.prefs.PrefsHolder as PreferenceStore
import app.reward.task.TaskManager
import app.service.EventBus
import app.service.ServiceLocator
import app.text.StringDecoder as Strings
import app.util.Appenders
import app.wallet.WalletManager
import app.wallet.WalletPlaceholder
import app.wallet.WithdrawErrorCode
import app.wallet.WithdrawErrorListener
import app.wallet.parseLevelRateResponse as parseRateList
import android.text.Html
import androidx.fragment.app.FragmentManager
import app.wallet.WithdrawItem
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.math.BigDecimal
import java.math.RoundingMode

class WithdrawDialog : BaseDialogFragment<WithdrawBinding>() {

    companion object {
        /** Opens the withdraw sheet over [manager] for the picked tier. */
        fun showSheet(manager: FragmentManager, item: WithdrawItem) =
            WithdrawDialog().show(manager, Strings.decode("", ""))

        fun show(manager: FragmentManager, item: WithdrawItem) = showSheet(manager, item)
    }

    /**
     * Payout computed by initViews for the matched tier and read by onWithdrawClick. It stays null
     * when no tier matches.
     */
    var amount: BigDecimal? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): WithdrawBinding {
        return WithdrawBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        val key = Strings.decode("", "")
        val withdrawTotalsJson = PreferenceStore.get().getString(key, "")
        // 提现档位参数
        val withdrawTotal = parseRateList(withdrawTotalsJson)
        // Without a parsed rate list, amount stays null and the amount and rate texts keep their
        // inflated content, but the buttons below are still wired.
        if (withdrawTotal?.rates != null) {
            val count = AccountStore.ecpmCount
            withdrawTotal.let { total ->
                val list = total.rates
                // The last tier needs only a count at or above its threshold. Every other tier
                // needs a count in the range from its own count up to, but not including, the next
                // tier's count. With counts 0, 10 and 30, an ecpmCount of 15 matches only index 1,
                // and 40 matches only the last tier.
                list.forEachIndexed { index, levelRate ->
                    if (index == list.size - 1) {
                        // 当前已是获取最高的档位
                        if (count >= levelRate.count) {
                            // 根据收益占比以及档位提现比例，得出应提现收益
                            val balance = WalletManager.amountFlow.value
                            // 获取提现收益比例
                            val rate = TaskManager.calculateRatio(balance)
                            // The tier rate is multiplied by the balance ratio, divided by 100 and
                            // truncated to two decimals. A rate of 50 and a ratio of 3.457 give
                            // 1.7285, shown as 1.72.
                            this.amount = BigDecimal(levelRate.rate.toDouble() * rate / 100).setScale(
                                2, RoundingMode.DOWN
                            )
                            binding.amountText.text = this.amount.toString()
                            val builder = StringBuilder()
                            builder.append(Strings.decode("", ""))
                            Appenders.appendLevel(builder, levelRate.level, "", "")
                            // The rate text is a decoded prefix, then the tier level added by
                            // Appenders, then the raw rate followed by a percent sign.
                            binding.rateText.text = builder.append(levelRate.rate).append('%').toString()
                        }
                    } else {
                        // 档位未提升到最高
                        if (count >= levelRate.count && count < list[index + 1].count) {
                            // Same computation as the top-tier branch, for a count that falls
                            // inside this tier's range.
                            val balance = WalletManager.amountFlow.value
                            // 获取提现收益比例
                            val rate = TaskManager.calculateRatio(balance)
                            this.amount = BigDecimal(levelRate.rate.toDouble() * rate / 100).setScale(
                                2, RoundingMode.DOWN
                            )
                            binding.amountText.text = this.amount.toString()
                            val builder = StringBuilder()
                            builder.append(Strings.decode("", ""))
                            Appenders.appendLevel(builder, levelRate.level, "", "")
                            binding.rateText.text = builder.append(levelRate.rate).append('%').toString()
                        }
                    }
                }
            }
        }
        binding.withdrawButton.setOnClickListener(this::onWithdrawClick)
        binding.cancelButton.setOnClickListener(this::onCancelClick)
        // Html.fromHtml turns the markup in the decoded text into styled text before it is shown.
        binding.detailsText.text = Html.fromHtml(Strings.decode("", ""))
        binding.detailsText.setOnClickListener(this::onDetailsClick)
    }

    override fun getScreenName(): String {
        return Strings.decode("", "")
    }

    private fun onWithdrawClick(view: View) {
        // Amounts under 0.1 are refused with a logged error and no request is sent. A null amount
        // skips this check and is submitted.
        if (amount != null && amount!!.toFloat() < 0.1) {
            EventLogger.logError("", "", ToastUtil)
        } else {
            WalletManager.submitBatchWithdraw(object : WithdrawErrorListener {
                override fun onWithdrawError(withdrawErrorCode: WithdrawErrorCode, msg: String) {
                    when (withdrawErrorCode) {
                        // Only SUCCESS clears the ecpm count and passes a new WalletPlaceholder
                        // and the event bus to loadAd. Every other code just logs, toasts and
                        // closes.
                        WithdrawErrorCode.SUCCESS -> {
                            Analytics.logEvent(Strings.decode("", ""))
                            ToastUtil.showToast(msg)
                            // Clearing the count means the next initViews matches tiers starting
                            // from the cleared value.
                            AccountStore.clearEcpmCount()
                            // 通知提现成功
                            val walletPlaceholder = WalletPlaceholder()
                            val eventBus = ServiceLocator.get(EventBus::class.java)
                            val name = WalletPlaceholder::class.java.name
                            AdRequests.loadAd("", "", name, eventBus, name, walletPlaceholder, 0L)
                            // 成功后关闭页面
                            dismissAllowingStateLoss()
                        }

                        else -> {
                            Analytics.logEvent(Strings.decode("", ""))
                            ToastUtil.showToast(msg)
                            // dismissAllowingStateLoss does not throw if the result arrives after
                            // the host has saved its state, which a plain dismiss would.
                            dismissAllowingStateLoss()
                        }
                    }
                }
            })
        }
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onDetailsClick(view: View) {
        // The list sheet is shown on the activity's fragment manager, which outlives this dialog
        // as it is dismissed just before.
        dismissAllowingStateLoss()
        ListBottomSheet().show(
            requireActivity().supportFragmentManager,
            Strings.decode("", "")
        )
    }


}
