/*
 * Renders a native promo: render inflates the subclass's layout into rootView, then passes the
 * result and the data to bindView, which subclasses implement along with the layout id and ad
 * view.
 */
package ads.mediation

import app.frequency.AppContextHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class NativeAdRenderer {
    @JvmField
    val renderedViews: MutableList<View> = ArrayList()

    @JvmField
    val pendingViews: MutableList<View> = ArrayList()

    /**
     * Both getters return the live mutable lists themselves, so callers see later additions.
     */
    fun getPendingViews(): List<View> {
        return pendingViews
    }

    fun getRenderedViews(): List<View> {
        return renderedViews
    }

    fun render(rootView: ViewGroup, nativeData: PromoItem) {
        // With rootView as parent the layout is attached, and inflate returns rootView itself, not
        // the layout's own root.
        val inflate = LayoutInflater.from(AppContextHolder.context!!)
            .inflate(getLayoutId(), rootView)
        bindView(inflate, nativeData)
    }

    abstract fun getLayoutId(): Int

    abstract fun getAdView(): View
    abstract fun bindView(container: View?, topOnNativeData: PromoItem?)
}
