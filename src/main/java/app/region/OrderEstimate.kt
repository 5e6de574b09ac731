/*
 * Holds an order's amount, distances and pickup time as immutable doubles.
 */
package app.region

data class OrderEstimate(
    val orderAmount: Double,
    val orderDistance: Double,
    val pickupDistance: Double,
    val pickupTime: Double
)
