/*
 * Single-method interface mapping an index to an Int, so it can be implemented as a lambda.
 */
package app.grid

public fun interface TierLookup { public fun getTier(index: Int): Int }
