package app.info

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

object KeywordHighlighter { //匹配的关键字高亮
    fun highlightKeyword(desc: String, key: String, textColor: Int): SpannableString {
        return if (!TextUtils.isEmpty(key)) {
            SpannableString(desc).apply {
                val colorSpan = ForegroundColorSpan(textColor)
                val start = this.indexOf(key)
                if (start >= 0) {
                    setSpan(colorSpan, start, start + key.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        } else SpannableString(desc)
    }

    fun highlightKeywords(desc: String, keys: List<String>?, textColor: Int): SpannableString {
        return if (keys != null) {
            SpannableString(desc).apply {
                keys.forEach {
                    val colorSpan = ForegroundColorSpan(textColor)
                    val start = this.indexOf(it)
                    if (start >= 0) {
                        setSpan(colorSpan, start, start + it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        } else SpannableString(desc)
    }
}
