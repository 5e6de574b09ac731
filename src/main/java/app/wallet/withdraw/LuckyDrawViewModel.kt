/*
 * Holds a nine-cell prize grid and animates a highlight around its eight outer cells until it
 * stops on the cell for a requested cash amount. selectedIndex carries the grid index lit on each
 * animator frame. When the animation ends, the caller's callback is confirmed.
 */
package app.wallet.withdraw

import DrariZo.ResourceViewModel
import EvreVio.DialogCallback
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Application
import android.view.animation.AccelerateDecelerateInterpolator
import kotlinx.coroutines.flow.MutableStateFlow

class LuckyDrawViewModel(application: Application) : ResourceViewModel(application) {
    val items = MutableStateFlow<List<LuckyDrawItem>>(arrayListOf())
    val selectedIndex = MutableStateFlow(-1)

    init {
        items.value = mutableListOf<LuckyDrawItem>().apply {
            add(0, LuckyDrawItem(2000, true))
            add(1, LuckyDrawItem(100, true))
            add(2, LuckyDrawItem(0, true))
            add(3, LuckyDrawItem(30, true))
            // Index 4 is the centre cell, which slotOrder leaves out, so it is never highlighted.
            add(4, LuckyDrawItem(0, false))
            add(5, LuckyDrawItem(200, true))
            add(6, LuckyDrawItem(300, true))
            add(7, LuckyDrawItem(1000, true))
            add(8, LuckyDrawItem(0, true))
        }
    }

    // Cells of the 3x3 grid in clockwise order around the centre cell
    private val slotOrder = listOf(0, 1, 2, 5, 8, 7, 6, 3)

    fun startDraw(endCashNum: Int, callback: DialogCallback) {
        // A zero amount picks one of the zero-cash cells 2 or 8 at random. Any other amount takes
        // the first cell with that cashNum.
        val targetIndex = if (endCashNum == 0) {
            listOf(2, 8).random()
        } else {
            items.value.indexOfFirst { it.cashNum == endCashNum }
        }
        // For example, target cell 8 sits at position 4 in slotOrder, so totalSteps is 8*4+4 = 36.
        // The last frame gives 36 % 8 = 4, which maps back to cell 8.
        val targetActualPosition = slotOrder.indexOf(targetIndex)
        // Four full laps, then stop on the target cell
        val totalSteps = slotOrder.size * 4 + targetActualPosition

        val animator = ValueAnimator.ofInt(totalSteps)
        animator.addUpdateListener { animation ->
            val step = animation.animatedValue as Int
            val actualPosition = step % slotOrder.size
            selectedIndex.value = slotOrder[actualPosition]
        }

        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 4000
        animator.addListener(AnimationEndListener(callback))
        animator.start()
    }

    /**
     * Only the end event is used. Android's Animator also calls onAnimationEnd after a cancel, so
     * the callback fires then too.
     */
    class AnimationEndListener(private val callback: DialogCallback) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            callback.onConfirmed()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    fun onDrawFinished(endCashNum: Int) {

    }
}
