/*
 * Wraps one key string in a value type with data-class equality and copy.
 */
package DrariZo

data class MapAppKey(val mapAppKey: String)
