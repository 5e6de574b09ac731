/*
 * Shows a list of levels, each row with its label, level number and rate percentage, and
 * highlights the row holding the account's current level. bindItem compares
 * AccountStore.currentLevel with this row's level and the next row's level to find that row, then
 * colours its two texts through applyHighlight. createBinding inflates one row layout per item.
 */
package app.wallet

import DrariZo.BaseListAdapter
import PreviewBindings.LevelItemBinding
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.account.AccountManager as AccountStore
import app.info.setGone
import app.strings.appendValue
import app.text.StringDecoder

class LevelAdapter(context: Context) : BaseListAdapter<LevelRate, LevelItemBinding>(context) {
    /**
     * Positions come from items.indexOf, which returns the first equal item, so the neighbour
     * check relies on items being distinct.
     */
    override fun bindItem(viewBinding: LevelItemBinding, data: LevelRate) {
        val builder = StringBuilder()
        appendValue(builder, data.label, "", "")
        viewBinding.levelText.setText(builder.append(data.level).append(StringDecoder.decode("", "")).toString())
        viewBinding.rateText.setText("${data.rate}%")
        // With levels 1, 5, 10 and currentLevel 7, only the level-5 row passes (7 >= 5 and 7 <
        // 10); with currentLevel 12 only the last row does. This picks a single row only when
        // levels ascend.
        if (AccountStore.currentLevel >= data.level) {
            if (items.indexOf(data) != items.size - 1) {
                if (AccountStore.currentLevel < items.get(items.indexOf(data) + 1).level) {
                    viewBinding.levelText.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
                    viewBinding.rateText.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
                }
            } else {
                viewBinding.levelText.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
                viewBinding.rateText.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
            }
        }
        val index = items.indexOf(data)
        if (index == items.size - 1) {
            // The lock icon is hidden only on the last row.
            viewBinding.lockIcon.setGone()
            if (AccountStore.currentLevel >= data.level) {
                // This second colouring repeats the same condition and overrides the colour set
                // above.
                applyHighlight(viewBinding.levelText)
                applyHighlight(viewBinding.rateText)
            }
        } else if (AccountStore.currentLevel >= data.level) {
            // Highlight only the level the user is currently in
            if (AccountStore.currentLevel < items.get(index + 1).level) {
                applyHighlight(viewBinding.levelText)
                applyHighlight(viewBinding.rateText)
            }
        }
    }

    /**
     * Sets a text colour parsed from a decoded string; parseColor throws if that string is not a
     * valid colour.
     */
    fun applyHighlight(textView: TextView) {
        textView.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): LevelItemBinding {
        return LevelItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }
}
