/*
 * Holds a parallel ad batch: its size, a time value and an optional list of ad configs.
 */
package CyroTec

data class ParallelConfig(
    val parallelSize: Int,
    val parallelTime: Int,
    val waterfall: List<AdConfig?>?
)
