/*
 * Callback invoked with the index of a newly selected page.
 */
package app.flop

interface PageSelectListener {
    fun onPageSelected(index: Int)
}
