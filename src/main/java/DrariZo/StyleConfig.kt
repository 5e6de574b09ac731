/*
 * Pairs an interval with a nullable list whose entries may themselves be null.
 */
package DrariZo

data class StyleConfig(
    val interval: Int,
    val styles: List<StyleItem?>?
)
