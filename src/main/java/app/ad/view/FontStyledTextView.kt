/*
 * Sets the typeface of a CenteredLineTextView from XML attributes while the view is built. A font
 * path given in the Aiii870Aii1 attribute wins. Without it, the integer Aii338iAii attribute picks
 * one of four asset paths returned by Strings.decode. The styled attributes are read in the
 * three-argument constructor, which the shorter constructors delegate to.
 */
package app.ad.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import com.app.mobile.ui.core.R
import app.text.StringDecoder as Strings

class FontStyledTextView : CenteredLineTextView  {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.AiAi497i3ii)
        // Check if a custom font is set via XML
        val customFont = typedArray.getString(R.styleable.Aiii870Aii1)
        if (customFont != null) {
            typeface = Typeface.createFromAsset(context.assets, customFont)
        } else {
            // Use predefined font styles
            val fontStyle = typedArray.getInt(R.styleable.Aii338iAii, 0)
            // Values 1 to 3 pick their own path, while 0 (the default) and any other value fall to
            // else. Typeface.createFromAsset throws if the asset cannot be found.
            typeface = when (fontStyle) {
                1 -> Typeface.createFromAsset(context.assets, Strings.decode("", ""))
                2 -> Typeface.createFromAsset(context.assets, Strings.decode("", ""))
                3 -> Typeface.createFromAsset(context.assets, Strings.decode("", ""))
                else -> Typeface.createFromAsset(context.assets, Strings.decode("", ""))
            }
        }
        typedArray.recycle()
    }
}
