/*
 * Text view that sets its typeface from an app asset while it is constructed. If the fontName
 * attribute is set, it is used as the asset path. Otherwise the textFont attribute picks one of
 * four fixed asset fonts: 1, 2 and 3 each select one, and 0 (the default) or any other value
 * selects the fourth.
 */
package app.ad.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import app.text.StringDecoder as Strings

import com.app.mobile.ui.core.R

class FontTextView : AppCompatTextView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Both branches read from this typed array, so it is recycled only after the typeface has
        // been set.
        val a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView)
        val fontName = a.getString(R.styleable.FontTextView_fontName)
        if (null != fontName) {
            typeface = Typeface.createFromAsset(context.assets, fontName)
        } else {
            // Read only when fontName is absent; with no textFont in the layout this returns 0 and
            // takes the else branch.
            val textFont = a.getInt(R.styleable.FontTextView_textFont, 0)
            val tf = when (textFont) {
                1 -> Typeface.createFromAsset(context.assets, Strings.decode("", ""))
                2 -> Typeface.createFromAsset(context.assets, Strings.decode("", ""))
                3 -> Typeface.createFromAsset(context.assets, Strings.decode("", ""))
                else -> {
                    Typeface.createFromAsset(context.assets, Strings.decode("", ""))
                }
            }
            typeface = tf
        }
        a.recycle()
    }

}
