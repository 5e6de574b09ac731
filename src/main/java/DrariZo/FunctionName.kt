/*
 * Wraps one function name string in a value type with data-class equality and copy.
 */
package DrariZo

data class FunctionName(val functionName: String)
