package com.dravorio.mobile.ui.crossword

import DrariZo.BaseListAdapter
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.crossword.CellState
import app.crossword.LevelRecord
import databinding.CrosswordCellBinding
import app.text.StringDecoder

/**
 * Adapter for crossword level cells
 *
 * Binds [LevelRecord] to [CrosswordCellBinding]: visibility depends on
 * whether the level is a reward, text size on the number of digits,
 * and image and text colors on the level's [CellState].
 */
class CrosswordCellAdapter(context: Context) :
    BaseListAdapter<LevelRecord, CrosswordCellBinding>(context) {

    /**
     * Binds level data to cell views
     */
    override fun bindItem(viewBinding: CrosswordCellBinding, data: LevelRecord) {
        // Hidden for reward levels
        viewBinding.numberHint.visibility = if (data.reward) View.GONE else View.VISIBLE

        // Hidden for reward levels
        viewBinding.levelText.visibility = if (data.reward) View.GONE else View.VISIBLE

        // Shown only for reward levels
        viewBinding.rewardText.visibility = if (data.reward) View.VISIBLE else View.GONE

        // Set level number text
        viewBinding.levelText.text = "${data.level}"

        // Three-digit levels use their own text size
        if (data.level >= 100) {
            viewBinding.levelText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(com.app.mobile.ui.core.R.dimen.crossword_cell_text_size_three_digits)
            )
        } else {
            viewBinding.levelText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(com.app.mobile.ui.core.R.dimen.crossword_cell_text_size)
            )
        }

        // Apply visual styling based on completion status
        when (data.levelStatus) {
            CellState.ANSWERED -> {
                viewBinding.cellImage.setImageResource(R.drawable.drawableCrosswordSix)
                viewBinding.levelText.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
                viewBinding.numberHint.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
            }

            CellState.CURRENT -> {
                viewBinding.cellImage.setImageResource(R.drawable.drawableCrosswordSeven)
                viewBinding.levelText.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
                viewBinding.numberHint.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
            }

            CellState.UNANSWERED -> {
                viewBinding.cellImage.setImageResource(R.drawable.drawableCrosswordEight)
                viewBinding.levelText.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
                viewBinding.numberHint.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
            }
        }
    }

    /**
     * Creates view binding for list items
     */
    override fun createBinding(parent: ViewGroup, viewType: Int): CrosswordCellBinding {
        return CrosswordCellBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
    }
}
