/*
 * Single-method callback that FunctionAdapter calls with the funcAlias of the tapped row.
 */
package app.ads.fragment

fun interface FunctionClickListener {
    fun onFunctionClick(funcAlias: String)
}
