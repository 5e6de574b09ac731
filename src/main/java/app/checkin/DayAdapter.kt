/*
 * Draws each CalendarDay as a cell whose alpha, label and background depend on its state, and
 * sends taps to one listener that can be replaced. Taps on the day view and on the status view
 * both pass the bound item to that listener. markAsPending moves an item to state 2 and redraws
 * only its row.
 */
package app.checkin

import DrariZo.BaseListAdapter
import PreviewBindings.DayItemBinding
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import app.text.StringDecoder
import com.app.mobile.ui.core.R

class DayAdapter(context: Context) : BaseListAdapter<CalendarDay, DayItemBinding>(context) {

    /**
     * Starts as a no-op, so taps before setOnDayClickListener is called do nothing.
     */
    private var clickListener: (CalendarDay) -> Unit = NoOpListener

    fun getOnDayClickListener(): (CalendarDay) -> Unit = clickListener

    fun setOnDayClickListener(listener: (CalendarDay) -> Unit) {
        this.clickListener = listener
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): DayItemBinding {
        return DayItemBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun bindItem(viewBinding: DayItemBinding, data: CalendarDay) {
        viewBinding.dayView.apply {
            setOnClickListener { dispatchDayClick(data) }
            // The state branch below sets alpha again for states 0, 1 and 2. For any other state,
            // this 0.5 stands and the status text and background are left unchanged.
            setAlpha(if (data.state == 0) 1f else 0.5f)
        }

        viewBinding.statusView.apply {
            setOnClickListener { dispatchActionClick(data) }
            when (data.state) {

                0 -> {
                    viewBinding.dayView.setAlpha(1f)
                    text = data.day
                    background = null
                }

                1 -> {
                    text = StringDecoder.decode("", "")
                    // Drawable is resolved with the adapter's context, not the view's
                    background = AppCompatResources.getDrawable(this@DayAdapter.context, R.drawable.status_background)
                    viewBinding.dayView.setAlpha(1f)
                }

                2 -> {
                    text = StringDecoder.decode("", "")
                    background = null
                    viewBinding.dayView.setAlpha(0.5f)
                }
            }
        }
    }

    private fun dispatchDayClick(day: CalendarDay) {
        clickListener.invoke(day)
    }

    private fun dispatchActionClick(day: CalendarDay) {
        clickListener.invoke(day)
    }

    fun markAsPending(day: CalendarDay) {
        // The lookup happens before the state changes. Data-class equality compares index, day and
        // state, so the first equal item matches, and a day not in the list gives -1.
        val position = items.indexOf(day)
        day.state = 2
        notifyItemChanged(position)
    }

    private object NoOpListener : (CalendarDay) -> Unit {
        override fun invoke(p1: CalendarDay) = Unit
    }
}
