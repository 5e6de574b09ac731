/*
 * Holds one prize cell: its cash amount and an enabled flag.
 */
package app.wallet.withdraw

data class LuckyDrawItem(val cashNum: Int, val enable: Boolean)
