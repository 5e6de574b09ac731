/*
 * Pairs a page index with its shortcuts; the list and its entries may be null.
 */
package DrariZo

data class Page(
    val pageIndex:Int,
    val shortcuts:List<Shortcut?>?
)
