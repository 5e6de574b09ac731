/*
 * Holds one style entry, and every field is nullable, so readers must handle each missing value.
 */
package DrariZo

data class StyleItem(
    val alias: String?,
    val iconUrl: String?,
    val interval: Int?,
    val weight: Int?,
    val target: String?,
    val scene: List<String>?,
    val titles: List<String>?,
    val contentList: List<String>?
)
