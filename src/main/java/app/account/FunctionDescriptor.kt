/*
 * Immutable value holding three Ints; data class equality compares all three fields.
 */
package app.account

data class FunctionDescriptor(
    val nameRes: Int,
    val iconRes: Int,
    val code: Int
)
