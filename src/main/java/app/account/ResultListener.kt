/*
 * Functional callback receiving an integer result code, so lambdas can implement it.
 */
package app.account

fun interface ResultListener {
    fun onResult(functionCode: Int)
}
