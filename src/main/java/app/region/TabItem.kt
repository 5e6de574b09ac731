/*
 * Bundles a name, three Int ids, a fragment and a reassignable adorn value.
 */
package app.region

import DrariZo.BaseBindingFragment

data class TabItem(
    val name: String,
    val textResId: Int,
    val normalIconResId: Int,
    val selectedIconResId: Int,
    val fragment: BaseBindingFragment<*>,
    var adorn: Adornment
)
