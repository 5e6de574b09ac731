/*
 * Builds and animates a small crossword of two words crossing at a shared letter, on a fixed
 * four-by-four grid of square tiles. setWords must run first: it clears the children, finds the
 * crossing, adds a blank tile for the crossing cell and lettered tiles for the rest, then requests
 * layout. onMeasure and onLayout place tiles by grid index times tile size plus gap, using
 * crossRow and crossCol as shared state. showAnswer and animateCrossTile find the crossing tile by
 * id, so they need setWords to have found a crossing first.
 */
package com.dravorio.mobile.ui.crossword

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.TextView

import DrateBex.ViewShakeAnimator

import app.log.Logger

import app.text.StringDecoder as Strings

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CrosswordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {
    /**
     * Callback that showAnswer fires after its ring highlight; it is registered through
     * setOnAnswerRightAnimEndListener.
     */
    interface OnAnswerRightAnimEndListener {
        fun onAnimEnd()
    }
    /**
     * Grid column and row of the crossing cell: crossCol is the shared letter's index in word1,
     * crossRow its index in word0. Both stay -1 until setWords finds a match.
     */
    private var crossCol = -1
    private var crossRow = -1
    /**
     * Letter at the crossing cell, set by setWords; it keeps its previous value when a new pair
     * shares no letter.
     */
    var crossLetter = ""
        private set
    private var animEndListener: OnAnswerRightAnimEndListener? = null

    /**
     * Makes one lettered tile and measures it to exactly tileSize in both directions, so it
     * already has a size when onLayout positions it.
     */
    fun createTile(textStr: String): TextView {
        return TextView(context).apply {
            gravity = Gravity.CENTER
            text = textStr
            includeFontPadding = false
            setTextColor(Color.parseColor(Strings.decode("", "")))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(com.dravorio.mobile.ui.core.R.dimen.crossword_tile_text_size))
            background = resources.getDrawable(R.drawable.drawableCrosswordNine, null)
            clipToPadding = false
            clipChildren = false
            gravity = Gravity.CENTER
            measure(
                MeasureSpec.makeMeasureSpec(tileSize().toInt(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(tileSize().toInt(), MeasureSpec.EXACTLY)
            )
        }
    }
    /**
     * Makes the crossing-cell tile with no text: its background is a CrosswordLoadingDrawable
     * started at once, which showAnswer later replaces with the answer and a new background.
     */
    fun createBlankTile(): TextView {
        return TextView(context).apply {
            val loadingDrawable = CrosswordLoadingDrawable(context)
            background = loadingDrawable
            loadingDrawable.start()
            includeFontPadding = false
            setTextColor(Color.parseColor(Strings.decode("", "")))
            clipToPadding = false
            clipChildren = false
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(com.dravorio.mobile.ui.core.R.dimen.crossword_tile_text_size))
            gravity = Gravity.CENTER
            measure(
                MeasureSpec.makeMeasureSpec(tileSize().toInt(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(tileSize().toInt(), MeasureSpec.EXACTLY)
            )
        }
    }
    /**
     * Both sizes are read from dimension resources on every call; onMeasure and onLayout derive
     * all positions from them.
     */
    fun getGap(): Float = resources.getDimension(com.dravorio.mobile.ui.core.R.dimen.crossword_tile_gap)
    fun tileSize(): Float = resources.getDimension(com.dravorio.mobile.ui.core.R.dimen.crossword_tile_size)
    /**
     * The !! throws if setWords has not added a tile with the crossing id, for example when the
     * two words share no letter.
     */
    fun animateCrossTile() {
        val shakeView = findViewById<View>(R.id.idCrosswordFour)!!
        val shakeAnimator = ViewShakeAnimator.createHorizontalShakeAnimator(shakeView)
        shakeAnimator.start()
    }
    fun setOnAnswerRightAnimEndListener(onAnswerRightAnimEndListener: OnAnswerRightAnimEndListener) {
        animEndListener = onAnswerRightAnimEndListener
    }
    /**
     * Distances from the crossing to the four grid edges set how many rings run: with crossCol 1
     * and crossRow 2 they are 1, 2, 2 and 1, so rings 0 to 2 are highlighted.
     */
    fun showAnswer(answer: String, scope: CoroutineScope) {
        val crossTextViewWidth = this.findViewById<TextView>(R.id.idCrosswordFour)!!
        crossTextViewWidth.background = resources.getDrawable(R.drawable.drawableCrosswordThree, null)
        crossTextViewWidth.setText(answer)
        val crossTextViewWidth0 = crossCol - 0
        val crossTextViewWidth3 = abs(crossCol - 3)
        val crossTextViewHeight0 = crossRow - 0
        val crossTextViewHeight3 = abs(crossRow - 3)
        val max = listOf(crossTextViewWidth0, crossTextViewWidth3, crossTextViewHeight0, crossTextViewHeight3).sortedDescending()[0]
        scope.launch {
            // Highlight tiles ring by ring, moving outward from the crossing tile
            for (i in 0..max) {
                // Ring 0 is the crossing tile alone; ring i collects up to four tiles i cells
                // away, and ids that resolve to no child are dropped by the safe calls.
                val loopViews = mutableListOf<View>()
                if (i == 0) {
                    loopViews.add(findViewById<View>(R.id.idCrosswordFour)!!)
                } else {
                    findViewById<View>(resources.getIdentifier(Strings.decode("", "") + (crossRow- i), Strings.decode("", ""), context.packageName))?.apply {
                        loopViews.add(this)
                    }
                    findViewById<View>(resources.getIdentifier(Strings.decode("", "") + (crossRow + i), Strings.decode("", ""), context.packageName))?.apply {
                        loopViews.add(this)
                    }
                    findViewById<View>(resources.getIdentifier(Strings.decode("", "") + (crossCol - i), Strings.decode("", ""), context.packageName))?.apply {
                        loopViews.add(this)
                    }
                    findViewById<View>(resources.getIdentifier(Strings.decode("", "") + (crossCol + i), Strings.decode("", ""), context.packageName))?.apply {
                        loopViews.add(this)
                    }
                }
                loopViews.forEach {
                    it.background = resources.getDrawable(R.drawable.drawableCrosswordThree, null)

                    // Each tile scales up to 1.2 and back over 300 ms with a bounce, while rings
                    // start 150 ms apart, so neighbouring rings overlap.
                    val animator = ValueAnimator.ofFloat(1.0f, 1.2f, 1.0f).apply {
                        duration = 300
                        interpolator = BounceInterpolator()
                        addUpdateListener { animator ->
                            val scaleFactor = animator.animatedValue as Float
                            it.scaleX = scaleFactor
                            it.scaleY = scaleFactor
                        }
                    }
                    animator.start()
                }
                delay(150)
            }
            // Launched on scope after the loop, this waits (max - 1) times 300 ms before
            // notifying: with max 2 the rings start at 0, 150 and 300 ms and the listener runs
            // about 300 ms after the loop. A max of 0 gives a negative delay, which returns at
            // once.
            scope.launch {
                delay((max - 1) * 300L)
                animEndListener?.onAnimEnd()
            }
        } }
    /**
     * Rebuilds the children for a new pair. The outer pass walks word0, and until a crossing is
     * found it scans word1 for an equal character; the first match in that order wins, since later
     * ones see crossCol already set.
     */
    fun setWords(word0: String, word1: String) {
        removeAllViews()
        crossCol = -1
        crossRow = -1
        word0.forEachIndexed { word0IndexOf, word0Char ->
            if (crossCol < 0) {
                word1.forEachIndexed { word1IndexOf, word1Char ->
                    if (word0Char == word1Char && crossCol < 0) {
                        crossLetter = word0Char.toString()
                        crossCol = word1IndexOf
                        crossRow = word0IndexOf
                        addView(createBlankTile().apply {
                            id = R.id.idCrosswordFour
                            Logger.log("${Strings.decode("", "")}$word0Char${Strings.decode("", "")}$crossCol${Strings.decode("", "")}$crossRow")
                        })
                        // Removes any tile already made for the crossing letter of word1. For
                        // word0 "ab" and word1 "cb", the pass for "a" makes tiles "c" and "b",
                        // then the pass for "b" matches at index 1 and removes that "b" tile.
                        val viewId = resources.getIdentifier(Strings.decode("", "") + word1IndexOf, Strings.decode("", ""), context.packageName)
                        val viewF = findViewById<View>(viewId)
                        removeView(viewF)
                    } else if (word0IndexOf == 0) {
                        createTile(word1Char.toString()).apply {
                            id = resources.getIdentifier(Strings.decode("", "") + word1IndexOf, Strings.decode("", ""), context.packageName)
                            addView(this)
                            Logger.log(Strings.decode("", "") + word1Char)
                        }
                    }
                }
            }
            // Every word0 letter except the one at the crossing row gets a tile; this runs after
            // the scan, so a crossing found on this same pass is already excluded.
            if (crossRow != word0IndexOf) {
                createTile(word0[word0IndexOf].toString()).apply {
                    id = resources.getIdentifier(Strings.decode("", "") + word0IndexOf, Strings.decode("", ""), context.packageName)
                    addView(this)
                    Logger.log(Strings.decode("", "") + word0Char)
                }
            }
        }
        // Requests layout after the children have changed, so onLayout places the new tiles.
        this.requestLayout()
    }

    /**
     * Each tile's left or top edge is its index times tile size plus gap: with a 40 px tile and 4
     * px gap, index 2 starts at 88 px. Ids that resolve to no child are skipped with continue.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0..3) {
            val view = resources.getIdentifier(Strings.decode("", "") + i, Strings.decode("", ""), context.packageName)?.let {
                findViewById<View>(it)
            } ?: continue
            // This pass keeps y at crossRow, placing tiles across the crossing row.
            val x = (tileSize() + getGap()) * i
            val y = (tileSize() + getGap()) * crossRow
            view.layout(x.toInt(), y.toInt(), (x + tileSize()).toInt(), (y + tileSize()).toInt())
            } 
        for (i in 0..3) {
            val view = resources.getIdentifier(Strings.decode("", "") + i, Strings.decode("", ""), context.packageName)?.let {
                findViewById<View>(it)
            } ?: continue
            // This pass keeps x at crossCol, stacking tiles down the crossing column.
            val x = (tileSize() + getGap()) * crossCol
            val y = (tileSize() + getGap()) * i
            view.layout(x.toInt(), y.toInt(), (x + tileSize()).toInt(), (y + tileSize()).toInt())
        }
        // The crossing tile is placed last, at the cell where the row and column meet.
        findViewById<View>(R.id.idCrosswordFour)?.apply {
            val x = (tileSize() + getGap()) * crossCol
            val y = (tileSize() + getGap()) * crossRow
            this.layout(x.toInt(), y.toInt(), (x + tileSize()).toInt(), (y + tileSize()).toInt())
        }
    }

    /**
     * Ignores the parent's specs and always takes a square of four tiles and three gaps, so 40 px
     * tiles with 4 px gaps give 172 px. Children are not measured here; createTile and
     * createBlankTile already measured them.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredSize = (tileSize() * 4 + getGap()*3).toInt()
        setMeasuredDimension(desiredSize, desiredSize)
    }
}
