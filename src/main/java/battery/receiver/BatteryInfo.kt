/*
 * Holds one battery reading and derives a scaled value and ratios from its capacity and current.
 */
package battery.receiver

open class BatteryInfo(var health: Int, var tempreature: Float, var voltage: Int, var capacity: Double,
                       var total: Int, var current: Int, var status: Int) {
    val value: Float get() = capacity.toFloat() / 100 * current
    val scale: Float get() = capacity.toFloat() / 3000
    val scale250: Float get() = scale * 250
    val scale320: Float get() = scale * 320
    val scale350: Float get() = scale * 350
    val scale400: Float get() = scale * 400
    /**
     * The capacity cancels out here, so ratio250 equals current × 30 / 250. For example, current
     * 50 gives 6.0, and a capacity of 0 gives NaN.
     */
    val ratio250: Float get() = value / scale250
    val ratio320: Float get() = value / scale320
    val ratio350: Float get() = value / scale350
    val ratio400: Float get() = value / scale400
}
