/*
 * Shows three date inputs prefilled from the view model's recent dates and fills three outputs
 * with the days the rule map gives for each input's parsed weekday. setupContent calls loadWeek
 * before reading dates, then collects resultState in the activity's lifecycle scope, and each
 * emission rebinds all three rows from the same map.
 */
package app.region

import DrariZo.BaseActivity
import app.screen.ScreenHelper
import app.text.StringDecoder as Strings
import app.ui.binding.ActivityRuleBinding
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode

class RuleActivity : BaseActivity() {
    override fun getScreenName(): String = Strings.decode("", "")
    /**
     * Inflated once on first access and reused, so every getViewBinding call returns the same
     * views.
     */
    private val ruleBinding: ActivityRuleBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ActivityRuleBinding.inflate(layoutInflater)
    }
    override fun getViewBinding(): ActivityRuleBinding = ruleBinding
    private val viewModel: WeekViewModel by viewModels()

    override fun getScreenConfig(): WeekViewModel = viewModel

    override fun setupContent() {
        ScreenHelper.showMessageDialog(this, true)
        getViewBinding().backButton.setOnClickListener { onBackClick() }

        viewModel.loadWeek()
        // Indices 0 to 2 are read, so fewer than three dates throws.
        val dates = viewModel.getRecentDates()
        getViewBinding().ruleInput0.setText(dates[0].toString())
        getViewBinding().ruleInput1.setText(dates[1].toString())
        getViewBinding().ruleInput2.setText(dates[2].toString())

        lifecycleScope.launch {
            // Results with no data or rule are skipped, leaving earlier output text in place.
            viewModel.resultState.collect { result ->
                val rules = result?.data?.rule ?: return@collect
                bindRuleText(getViewBinding().ruleResult0, rules, getViewBinding().ruleInput0)
                bindRuleText(getViewBinding().ruleResult1, rules, getViewBinding().ruleInput1)
                bindRuleText(getViewBinding().ruleResult2, rules, getViewBinding().ruleInput2)
            }
        }
    }

    private fun onBackClick() {
        finish()
    }

    private fun bindRuleText(output: TextView, rules: Map<String, List<Int>>?, input: TextView) {
        // A parsed 3 looks up key "3"; a rejected value is null and becomes the key "null".
        val key = parseRuleValue(input).toString()
        output.text = viewModel.joinDays(rules?.get(key))
    }

    private fun parseRuleValue(input: TextView): Int? {
        val value = viewModel.parseWeekday(input.text.toString())
        // Only values of zero or above are kept; a negative parse result becomes null.
        return if (value >= 0) value else null
    }
}
