/*
 * Single-method callback that receives ad events as plain strings.
 */
package app.ads2

interface AdEventListener {

    fun onEvent(event: String)

}
