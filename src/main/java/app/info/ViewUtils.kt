/*
 * Extension helpers for Android views, units, activities and fragments: visibility toggles,
 * touch-area enlargement, dp and sp conversion, text spans, activity launching, result
 * registration and ready-made animators. The functions are independent and keep no shared state;
 * each acts only on its receiver or arguments. Several take member or property names from
 * Strings.decode at run time and reach them by reflection, printing any exception instead of
 * throwing it. The animator builders only configure and return an animator, so the caller must
 * start and cancel it.
 */
package app.info

import DrariZo.GridSpacingDecoration
import app.text.StringDecoder as Strings

import android.annotation.SuppressLint
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Rect
import android.os.Build
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.TouchDelegate
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * A null receiver is ignored, so callers can pass an optional view without a check.
 */
fun View?.setVisible() { this?.let { it.visibility = View.VISIBLE } }

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun View?.setInvisible() { this?.let { it.visibility = View.INVISIBLE } }

fun View?.setGone() { this?.let { it.visibility = View.GONE } }

fun View.isGone(): Boolean = visibility == View.GONE

/** The plain forms of [setVisible] and [setGone]. */
@JvmName("showView")
fun setVisible(view: View?) = view.setVisible()

/**
 * Named hideView for Java callers; like showView it calls the null-tolerant extension.
 */
@JvmName("hideView")
fun setGone(view: View?) = view.setGone()

// Enlarges the touch area of this view by the given amount on each side
fun View.extend(space: Int = 20) {
    // Throws if the view is unattached or its parent is not a View, since the cast is unchecked.
    val parentView = parent as View
    // Posted so the hit rect is read after the parent has laid this view out; read earlier it
    // could be empty.
    parentView.post {
        val rect = Rect()
        getHitRect(rect)
        rect.top -= space
        rect.left -= space
        rect.bottom += space
        rect.right += space
        // A parent holds one touchDelegate, so extending a second child of the same parent
        // replaces the first one's delegate.
        parentView.touchDelegate = TouchDelegate(rect, this)
    }
}

/**
 * Uses system display metrics, not a context's; at density 2.75, 10 dp gives 27.5 + 0.5 = 28.0,
 * truncated to 28, so the 0.5 rounds to nearest.
 */
fun Int.dpToPx(): Int {
    val density = Resources.getSystem().displayMetrics.density
    return (this * density + 0.5f).toInt()
}

fun Float.dpToPxFloat(): Float {
    val density = Resources.getSystem().displayMetrics.density
    // Keeps the +0.5 but no truncation, so 10f at density 2.75 returns 28.0f rather than 27.5f.
    return (this * density + 0.5f)
}

fun Float.spToPxFloat(context: Context): Float {
    val scaledDensity = context.resources.displayMetrics.scaledDensity
    return (this * scaledDensity + 0.5f)
}

fun Float.pxToSpFloat(context: Context): Float {
    val scaledDensity = context.resources.displayMetrics.scaledDensity
    return (this / scaledDensity + 0.5f)
}

inline fun <reified U: AppCompatActivity> Context.launchAppCompat() =
    startActivity(Intent(this, U::class.java))

inline fun <reified U: AppCompatActivity> AppCompatActivity.launchAppCompat() =
    startActivity(Intent(this, U::class.java))

fun Context.getCompatColor(colorId: Int): Int {
    // From M on the colour is resolved against this context's theme, so theme-dependent colour
    // resources follow it.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        resources.getColor(colorId, this.theme)
    } else {
        // Build version before M
        @Suppress("DEPRECATION") resources.getColor(colorId)
    }
}

fun TextView.strikethroughText() {
    val originalText = text
    // Built from the current text, so spans already on it are kept and the strike covers the whole
    // length.
    val spannable = SpannableString(originalText)
    spannable.setSpan(
        StrikethroughSpan(),
        0,
        originalText.length,
        SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    text = spannable
}

@SuppressLint("PrivateApi")
@Suppress("UNCHECKED_CAST", "Deprecation")
fun Activity.readStyleFlag(): Boolean {
    // Stays false when any reflective step fails, so failure reads as the flag being unset.
    var result = false
    try {
        // Loads a class by a decoded name, reads its static int-array field as attribute ids,
        // styles them against this activity's theme, then passes the result to a static
        // ActivityInfo method whose Boolean return is the answer.
        val targetClass = Class.forName(Strings.decode("", ""))
        val attrs = targetClass.getField(Strings.decode("", "")).get(null) as IntArray
        val typedArray = this.obtainStyledAttributes(attrs)
        val checkMethod = ActivityInfo::class.java.getMethod(
            Strings.decode("", ""),
            TypedArray::class.java
        )
        checkMethod.isAccessible = true
        result = checkMethod.invoke(null, typedArray) as Boolean
        checkMethod.isAccessible = false
    } catch (exception: Exception) {
        exception.printStackTrace()
    }
    return result
}

@SuppressLint("PrivateApi")
fun Activity.unlockActivityOrientation() {
    try {
        // Reads a private Activity field holding its ActivityInfo and clears screenOrientation in
        // place; any failure is printed and the orientation is left as it was.
        val activityField = Activity::class.java.getDeclaredField(Strings.decode("", ""))
        activityField.isAccessible = true
        val activityInfo = activityField.get(this) as ActivityInfo
        activityInfo.apply { screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED }
        activityField.isAccessible = false
    } catch (e: Exception) { e.printStackTrace() }
}

fun AppCompatActivity.registerActivityResult(
    block: ActivityResult.() -> Unit
): ActivityResultLauncher<Intent> {
    // Must run before the activity is started, as registerForActivityResult requires; the block
    // runs with the ActivityResult as receiver.
    return registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        it.block()
    }
}

fun Fragment.registerActivityResult(
    block: ActivityResult.() -> Unit
): ActivityResultLauncher<Intent> {
    return registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        it.block()
    }
}

/**
 * Passes the same spacing value to both spacing arguments of GridSpacingDecoration, with false as
 * the last argument.
 */
fun RecyclerView.addGridSpacing(spanCount: Int, spacing: Int) =
    addItemDecoration(GridSpacingDecoration(spanCount, spacing, spacing, false))

fun buildHighlightedText(
    text: String,
    startKey: String,
    endKey: String,
    color: Int
): SpannableStringBuilder {
    // The span starts just after the first startKey and ends before the last endKey; for "a[b]c"
    // with keys "[" and "]", start is 1 + 1 = 2 and end is 3, so only "b" is coloured and bold
    // while the keys stay in the text.
    val start = text.indexOf(startKey)
        .plus(startKey.length)
    val end = text.lastIndexOf(endKey)
    return SpannableStringBuilder(text).apply {
        setSpan(
            ForegroundColorSpan(color),
            start,
            end,
            SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        setSpan(
            StyleSpan(android.graphics.Typeface.BOLD),
            start,
            end,
            SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}

inline fun <reified U: AppCompatActivity> Fragment.launchAppCompat() =
    startActivity(Intent(requireContext(), U::class.java))

fun TextView.underlineText(word: String) {
    val originalText = text.toString()
    // Returns untouched on empty text or word, or when the word is absent, so indexOf below is
    // never -1.
    if (originalText.isEmpty() || !originalText.contains(word) || word.isEmpty()) return
    val spannable = SpannableString(originalText)
    // Only the first occurrence is underlined.
    val startIndex = originalText.indexOf(word)
    val endIndex = startIndex + word.length
    spannable.setSpan(
        UnderlineSpan(),
        startIndex,
        endIndex,
        0
    )
    text = spannable
}

fun View.isWindowActive(): Flow<Boolean> = callbackFlow {
    // Emits on each focus change and sends no initial value, so the first element arrives only
    // when the focus changes.
    val focusListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
        trySend(hasFocus)
    }
    viewTreeObserver.addOnWindowFocusChangeListener(focusListener)
    // Keeps the flow open until the collector cancels, then removes the listener.
    awaitClose {
        viewTreeObserver.removeOnWindowFocusChangeListener(focusListener)
    }
}

fun DialogFragment.showSafely(tag: String = Strings.decode("", "")) {
    // When the fragment has no context yet, the tracker's current activity hosts it; the dialog is
    // silently not shown unless the host is an AppCompatActivity.
    val host = context ?: DrariZo.ActivityTracker.getInstanceHolder().currentActivity
    if (host == null || host !is AppCompatActivity) return
    show(host.supportFragmentManager, tag)
}

fun View.createRotateAnimator(withRepeat: Boolean = true): ObjectAnimator {
    // Animates a decoded property name from 0 to 360 over 1.5 s at constant speed, restarting from
    // 0 each cycle when repeating.
    val animator = ObjectAnimator.ofFloat(this, Strings.decode("", ""), 0f, 360f).apply {
        duration = 1500
        if (withRepeat) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }
        interpolator = LinearInterpolator()
    }
    return animator
}

fun View.createRotateValueAnimator(withRepeat: Boolean = true): ValueAnimator {
    val animator = ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 1500
        interpolator = LinearInterpolator()
        if (withRepeat) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }
        addUpdateListener {
            // Sets rotation directly on each frame rather than through a property name.
            rotation = it.animatedValue as Float
        }
    }
    return animator
}

fun View.createBreathAnimator(withRepeat: Boolean = true, animDuration: Long = 2000): ValueAnimator {
    // Over the duration the scale passes 1, 1.05, 1, 0.95, 1 in four equal linear segments, 500 ms
    // each at the 2000 ms default.
    return ValueAnimator.ofFloat(1f, 1.05f, 1f, 0.95f, 1f).apply {
        duration = animDuration
        interpolator = LinearInterpolator()
        if (withRepeat) {
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }
        addUpdateListener { animation ->
            val scale = animation.animatedValue as Float
            scaleX = scale
            scaleY = scale
        }
    }
}

fun View.createShakeAnimator(): ValueAnimator {
    // Keyframes -10, 0, 10, 0 on a decoded property over 500 ms; repeatCount 1 plays it twice,
    // 1000 ms in all.
    return ObjectAnimator.ofFloat(this, Strings.decode("", ""), -10f, 0f, 10f, 0f).apply {
        duration = 500
        interpolator = AccelerateDecelerateInterpolator()
        repeatCount = 1
        repeatMode = ValueAnimator.RESTART
    }
}
