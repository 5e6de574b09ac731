/*
 * Holds an icon and a text Int as a value-compared pair.
 */
package app.brivelin

data class IconTextItem(val icon: Int, val text: Int)
