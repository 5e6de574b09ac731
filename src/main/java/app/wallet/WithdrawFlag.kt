/*
 * Holds one flag string, compared by value as a data class.
 */
package app.wallet

data class WithdrawFlag(val flag: String)
