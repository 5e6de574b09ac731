/*
 * A text view that opens a popup list under itself when a touch is released, and shows the chosen
 * entry's text. init reads styled attributes for item height, maximum height, backgrounds and an
 * arrow drawable. It then builds the RecyclerView before the PopupWindow, which takes that list as
 * its content. expand and dismiss swap the collapsed and expanded backgrounds and animate the
 * arrow. The popup's dismiss listener repeats the collapse work when the popup closes by itself.
 * setItem stores the selected position, passes it to the adapter as its skipped header row, and
 * resizes the popup.
 */
package app.list

import app.text.StringDecoder
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import neo.android.tjb.R

@Suppress("UNUSED")
class DropdownView<DataType> : androidx.appcompat.widget.AppCompatTextView {
	private lateinit var recyclerView: RecyclerView
	private var arrowDrawable: Drawable? = null
	private lateinit var popupWindow: PopupWindow
	private var popupBackground: Drawable? = null
	private var itemHeight: Int = 0
	private var maxHeight: Int = 0
	private var isExpanded: Boolean
	private var isArrowLocked: Boolean = false
	var showArrow: Boolean = false
	private var collapsedBackgroundRes: Int = -1
	private var expandedBackgroundRes: Int = -1

	private var selectedPosition: Int = -1

	private var adapter: DropdownAdapter<DataType, *>? = null

	constructor(context: Context) : super(context) { init(context, null) }
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init(context, attrs) }
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init(context, attrs) }


	init {
		isExpanded = false
	}

	val dismissListener = PopupWindow.OnDismissListener { onPopupDismissed() }

	companion object {
		fun <DataType> DropdownView<DataType>.onPopupDismissed() {
			if (!isArrowLocked) {
				animateArrow(false)
				if (collapsedBackgroundRes != -1)
					setBackgroundResource(collapsedBackgroundRes)
			}
		}
	}

	@SuppressLint("ObjectAnimatorBinding")
	fun animateArrow(shouldRotateUp: Boolean) {
		// The arrow moves between level 0 and 10,000, the top of a Drawable's level range: true
		// animates upward, false animates back down.
		val toLevel = if (shouldRotateUp) 10_000 else 0
		val fromLevel = if (shouldRotateUp) 0 else 10_000
		// Without an arrow drawable the method returns before any animator is created.
		ObjectAnimator.ofInt(
			arrowDrawable ?: return,
			StringDecoder.decode("", ""),
			fromLevel,
			toLevel
		).start()
	}

	fun calculateHeight(): Int {
		// For example, 8 items at 48 px give 384; with maxHeight 300 the popup is capped at 300.
		// When maxHeight is WRAP_CONTENT the popup wraps its content instead.
		val rawItemsHeight = (adapter?.itemCount ?: 0) * itemHeight
		return if (maxHeight != WRAP_CONTENT) rawItemsHeight.coerceAtMost(maxHeight) else WRAP_CONTENT
	}

	fun updateHeight() {
		popupWindow.height = calculateHeight()
	}

	fun init(context: Context, attrs: AttributeSet?) {
		isExpanded = true
		val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DropdownView)

		itemHeight = typedArray.getLayoutDimension(R.styleable.DropdownView_itemHeight, WRAP_CONTENT)
		// When the attribute is missing, WRAP_CONTENT is the default, which leaves the popup
		// height uncapped in calculateHeight.
		maxHeight = typedArray.getDimensionPixelSize(R.styleable.DropdownView_maxHeight, WRAP_CONTENT)
		collapsedBackgroundRes = typedArray.getResourceId(R.styleable.DropdownView_collapsedBackground, -1)
		expandedBackgroundRes = typedArray.getResourceId(R.styleable.DropdownView_expandedBackground, -1)

		if (typedArray.hasValue(R.styleable.DropdownView_popupBackground))
			popupBackground = typedArray.getDrawable(R.styleable.DropdownView_popupBackground)

		if (typedArray.hasValue(R.styleable.DropdownView_arrowDrawable)) {
			arrowDrawable = typedArray.getDrawable(R.styleable.DropdownView_arrowDrawable)
			setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null)
		}
		showArrow = typedArray.getBoolean(R.styleable.DropdownView_showArrow, false)
		typedArray.recycle()

		// The RecyclerView must exist first, because createPopupWindow sets it as the popup's
		// content view.
		recyclerView = createRecyclerView(context)
		popupWindow = createPopupWindow(context)
	}

	fun createRecyclerView(context: Context): RecyclerView {
		return RecyclerView(context).apply {
			overScrollMode = View.OVER_SCROLL_NEVER
			layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
		}
	}

	fun createPopupWindow(context: Context): PopupWindow {
		return PopupWindow(context).apply {
			contentView = recyclerView
			isOutsideTouchable = true
			isFocusable = true
			// Closing through an outside touch goes through this listener, so the arrow and
			// background reset even when dismiss() is not called.
			setOnDismissListener(this@DropdownView.dismissListener)
			if (popupBackground != null) {
				setBackgroundDrawable(popupBackground)
			}
		}
	}

	fun setItem(text: String?, position: Int) {
		selectedPosition = position
		setText(text)
		dismiss()
		adapter?.selectHeader(position)
		updateHeight()
	}

	fun dismiss() {
		if (collapsedBackgroundRes != -1)
			setBackgroundResource(collapsedBackgroundRes)
		if (!isArrowLocked)
			animateArrow(false)
		popupWindow.dismiss()
	}

	fun expand() {
		// With no adapter or no items, nothing changes and no popup opens.
		if ((adapter?.itemCount ?: 0) <= 0) return
		if (expandedBackgroundRes != -1)
			setBackgroundResource(expandedBackgroundRes)
		if (!isArrowLocked)
			animateArrow(true)
		isExpanded = true
		popupWindow.showAsDropDown(this)
	}

	@SuppressLint("ClickableViewAccessibility")
	override fun onTouchEvent(event: MotionEvent?): Boolean {
		// The view toggles only on finger-up while enabled and clickable. The event still reaches
		// super, so normal click handling runs.
		if (event?.action == MotionEvent.ACTION_UP && isEnabled && isClickable) {
			if (!popupWindow.isShowing) {
				expand()
			} else {
				dismiss()
			}
		}
		return super.onTouchEvent(event)
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		val width = MeasureSpec.getSize(widthMeasureSpec)
		// The popup takes this view's measured width, and its height is recalculated on every
		// measure pass.
		popupWindow.width = width
		popupWindow.height = calculateHeight()

		super.onMeasure(widthMeasureSpec, heightMeasureSpec)
	}

	fun updateItemAt(position: Int, title: String) {
		// Unlike setItem, this leaves selectedPosition and the popup's open state unchanged.
		adapter?.selectHeader(position)
		setText(title)
		updateHeight()
	}

	fun setAdapter(adapter: DropdownAdapter<DataType, *>) {
		this.adapter = adapter
		recyclerView.adapter = adapter
	}

	fun getSelectedItem(): DataType? {
		// Before any selection the position is -1, so the result is null.
		return adapter?.getItemOrNull(selectedPosition)
	}

	fun addItemDecoration(decoration: RecyclerView.ItemDecoration) {
		recyclerView.addItemDecoration(decoration)
	}
}
