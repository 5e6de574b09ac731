/*
 * Immutable province holding its name and an optional, possibly null-containing city list.
 */
package app.region

data class Province(
    val name: String,
    val items: List<City?>?
)
