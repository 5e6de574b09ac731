package app.webview

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/** The screens' title bar: a back arrow that closes the activity and a centred title. */
class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val backView = TextView(context).apply {
        text = "<"
        textSize = 20f
        setTextColor(Color.BLACK)
        gravity = Gravity.CENTER
    }
    private val titleView = TextView(context).apply {
        textSize = 17f
        setTextColor(Color.BLACK)
        gravity = Gravity.CENTER
    }

    init {
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(backView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
    }

    fun setupToolbar() {
        backView.setOnClickListener { (context as? Activity)?.onBackPressed() }
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    fun setTitle(titleRes: Int) = setTitle(context.getString(titleRes))

    fun initView() = setupToolbar()

    fun setup() = setupToolbar()

    fun enableBack() = setupToolbar()

    fun setTitleRes(titleRes: Int) = setTitle(titleRes)

    /** The colour of the bar's arrow and title. */
    fun setStatusColor(color: Int) {
        backView.setTextColor(color)
        titleView.setTextColor(color)
    }
}
